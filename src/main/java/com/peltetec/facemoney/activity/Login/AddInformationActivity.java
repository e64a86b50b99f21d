/*
 * Registers a new user. A code button requests an SMS code and starts a once-a-second handler
 * countdown that relabels and disables it. The next button checks the number, Chinese name and
 * code, sends them with the inviter's number from the "moble" extra, and opens face setup with the
 * returned userId.
 */
package com.peltetec.facemoney.activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.utils.ValidateUtil;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.domain.UserInfo;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 验证手机号
 */

public class AddInformationActivity extends BaseActivity{
    /**
     * Inviter's number from the "moble" extra; it stays null when the extra is absent and is
     * passed to addInfor as it is.
     */
    String inviterMobile;

    @ViewInject(R.id.moble)
    private EditText moble;

    @ViewInject(R.id.verify)
    private EditText verify;

    @ViewInject(R.id.realname)
    private EditText realName;

    /**
     * Seconds left on the code countdown; it is 60 between countdowns and is reset to 60 when one
     * ends.
     */
    private int verifyTime = 60;


    @ViewInject(R.id.left_image)
    ImageView leftImage;

    @ViewInject(R.id.middl_text)
    TextView middText;


    @ViewInject(R.id.verify_code)
    private TextView getVerify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if(intent!= null){
            inviterMobile=intent.getStringExtra("moble");
        }
        // These calls use injected views, so they must stay after super.onCreate.
        leftImage.setVisibility(View.VISIBLE);
        middText.setText("引荐");
    }

    /**
     * Each message lowers verifyTime by one and reposts itself a second later while the count is
     * at least 1. Starting from 60, the label shows 59 down to 1, and the tick that reaches 0
     * resets the counter and re-enables the button.
     */
    private Handler verifyHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            verifyTime--;
            if(verifyTime >= 1){
                getVerify.setText(verifyTime+"");
                sendEmptyMessageDelayed(0, 1000);
            }else{
                verifyTime = 60;
                getVerify.setText(getString(R.string.get_verify));
                getVerify.setEnabled(true);
            }
        }
    };

    @Override
    protected int getContnetLayout() {
        return R.layout.activity_add_information;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the handler does not update views after the activity is gone.
        verifyHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.verify_code)
    void getVerify(View view){
        Log.i("tag", "获取验证码");
        final String num =moble.getText().toString();
        if(ValidateUtil.isMobile(num,this)){
            AppRequest.getVerify(this, "https://apiv2.example/v2/user/verify", "1", num, new SimpleCallBack(this) {
                @Override
                public void ok(String responseInfo) {
                    // Disabling the button and sending the first tick with no delay starts the
                    // countdown at 59 right away.
                    getVerify.setEnabled(false);
                    verifyHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    /**
     * 进入下一界面
     * @param view
     */
    @OnClick(R.id.next)
    void next(View view){
        String mobleNum=moble.getText().toString().trim();
        String name=realName.getText().toString().trim();
        String code=verify.getText().toString().trim();
        // A request goes out only when all three checks pass; because the fields are trimmed, a
        // blank or whitespace-only code stops it here.
        if(ValidateUtil.isMobile(mobleNum,this)&&ValidateUtil.isChineseName(name,this)
                &&!TextUtils.isEmpty(code)){
            AppRequest.addInfor(this, mobleNum, code, name, inviterMobile, new SimpleCallBack(this) {
                @Override
                public void ok(String o) {
                    UserInfo info= JSON.parseObject(o,UserInfo.class);
                    Intent intent=new Intent(AddInformationActivity.this,SetFaceActivity.class);
                    // If the response does not parse to a UserInfo, face setup still opens, just
                    // without a userId extra.
                    if(info!= null){
                        intent.putExtra("userId",info.userId);
                    }
                    startActivity(intent);
                    // Finishing here keeps back navigation from returning to the filled-in form.
                    finish();
                }
            });
        }
    }

    @OnClick(R.id.back)
    void backs(View view){
        onBackPressed();
    }
}
