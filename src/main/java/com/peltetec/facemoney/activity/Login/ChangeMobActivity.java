/*
 * Changes the account's mobile number in two rounds driven by step, which starts at 4. In the
 * first round the field holds the old number, gets a code and is sent as oldMob. Once the server
 * accepts it, step becomes 5 and the same field and code box are used for the new number. A
 * handler countdown disables the code button between requests, and a successful second submit
 * opens the login screen and closes this one.
 */
package com.peltetec.facemoney.activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.activity.Login;
import com.easemob.utils.ValidateUtil;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改手机号码
 */

public class ChangeMobActivity extends BaseActivity{

    @ViewInject(R.id.mobile_num)
    private EditText mobileNum;

    @ViewInject(R.id.verify_code)
    private EditText verifyCode;

    @ViewInject(R.id.left_image)
    private ImageView leftImage;

    @ViewInject(R.id.middl_text)
    private TextView mideleText;

    @ViewInject(R.id.get_verify)
    private TextView getVerify;

    /**
     * Countdown seconds; overGetVerify puts it back to 60.
     */
    private int verifyTime=60;
    /**
     * Current round: 4 for the old number and 5 for the new one. It is also sent as the type in
     * both getVerify and changeMobile.
     */
    private int step=4;
    /**
     * 初始化界面
     */
    void initView(){
        mobileNum.setHint("请输入原来的电话号码");
        verifyCode.setHint("验证码");
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mideleText.setText("修改电话号码");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Shows 59 down to 1 on the button, one per second, then calls overGetVerify when the count
     * reaches 0.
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
                overGetVerify();
            }
        }
    };

    @Override
    protected int getContnetLayout() {
        return R.layout.activity_change_mob;
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so no update reaches the views after destroy.
        verifyHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * 结束onclick的所有效果
     */
    void overGetVerify(){
        // Used both at the end of a countdown and after a successful first round. Besides
        // resetting the button, it switches the hint to ask for the new number.
        verifyTime = 60;
        mobileNum.setHint("请输入新的电话号码");
        getVerify.setText(getString(R.string.get_verify));
        getVerify.setEnabled(true);
    }

    /**
     * 获取验证码
     * @param view
     */
    @OnClick(R.id.get_verify)
    void getVerify(View view){
        final  String mobile=mobileNum.getText().toString();
        if(ValidateUtil.isMobile(mobile,this)){
            // step is sent as a string, so the code is requested for whichever round is current.
            AppRequest.getVerify(this, "https://apiv2.example/v2/user/verify",step+"", mobile, new SimpleCallBack(this) {
                @Override
                public void ok(String responseInfo) {
                    getVerify.setEnabled(false);
                    verifyHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    /**
     * 点击下一步修改电话号码
     */
    @OnClick(R.id.next)
    void next(View view){
        String code = verifyCode.getText().toString().trim();
        String oldMob="";
        String newMobile="";
        // Only one of oldMob and newMobile is filled; the other goes to changeMobile as an empty
        // string.
        if(step==4){
            oldMob = mobileNum.getText().toString().trim();
        }else{
            newMobile=mobileNum.getText().toString().trim();
        }
        AppRequest.changeMobile(this,step+"",oldMob,newMobile,code,new SimpleCallBack(this){
            @Override
            public void ok(String o) {
                super.ok(o);
                if(step==4){
                    // Stops the running countdown before the reset; otherwise a queued tick would
                    // keep counting down from 60 on the re-enabled button.
                    verifyHandler.removeMessages(0);
                    overGetVerify();
                    step=5;

                }else{
                    // After the second round the user is sent to log in again.
                    Intent intent=new Intent(ChangeMobActivity.this, Login.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
