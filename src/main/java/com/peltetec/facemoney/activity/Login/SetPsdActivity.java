/*
 * Resets the password for a mobile number. The code button requests an SMS code and starts a
 * handler countdown on itself. The next button sends the number, code and new password once the
 * two password fields match, and closes the screen on success.
 */
package com.peltetec.facemoney.activity.Login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.utils.ValidateUtil;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SetPsdActivity extends BaseActivity {

    @ViewInject(R.id.username)
    private EditText userName;

    @ViewInject(R.id.verify_code)
    private EditText verifyCode;

    @ViewInject(R.id.get_verify)
    private TextView getVerify;

    @ViewInject(R.id.new_psd)
    private EditText newPsd;

    @ViewInject(R.id.comfirm_new_psd)
    private EditText comfirmNewPsd;

    @ViewInject(R.id.left_image)
    private ImageView leftImage;

    @ViewInject(R.id.middl_text)
    private TextView middleText;

    /**
     * Countdown seconds, restored to 60 when a countdown finishes.
     */
    private int verifyTime = 60;

    @OnClick(R.id.next)
    private void next(View view) {
        String mobile = userName.getText().toString().trim();
        String verify = verifyCode.getText().toString().trim();
        String newPsds = newPsd.getText().toString().trim();
        String reNewPsd = comfirmNewPsd.getText().toString().trim();
        // Matching the two trimmed password fields is the only check before the request; a
        // mismatch shows a toast and sends nothing.
        if (newPsds.equals(reNewPsd)) {
            AppRequest.setNewPsd(this, mobile, verify, newPsds, new SimpleCallBack(this) {
                @Override
                public void ok(String o) {
                    // On success the screen just closes, returning to whichever screen opened it.
                    finish();
                }
            });
        } else {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        }
    }

    void initView() {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        middleText.setText("修改密码");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getContnetLayout() {
        return R.layout.activity_set_psd;
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so the countdown cannot touch the views after destroy.
        verifyHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Field initializers run at construction whatever their position, so the handler exists before
     * onDestroy or any click uses it. It is bound to the looper of the main thread, where the
     * activity is created.
     */
    private Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting from 60, the label shows 59 down to 1, one per second; at 0 the counter
            // resets and the button is enabled again.
            verifyTime--;
            if (verifyTime >= 1) {
                getVerify.setText(verifyTime + "");
                sendEmptyMessageDelayed(0, 1000);
            } else {
                verifyTime = 60;
                getVerify.setText(getString(R.string.get_verify));
                getVerify.setEnabled(true);
            }
        }
    };

    /**
     * 获取验证码
     *
     * @param view
     */
    @OnClick(R.id.get_verify)
    void getVerify(View view) {
        String mobile = userName.getText().toString().trim();
        // With no braces, this check governs only the request statement; an invalid number sends
        // nothing.
        if (ValidateUtil.isMobile(mobile, this))
            AppRequest.getVerify(this, "https://apiv2.example/v2/user/verify", "3", mobile, new SimpleCallBack(this) {
                @Override
                public void ok(String t) {
                    super.ok(t);
                    // The first tick is sent with no delay, so the label changes to 59 as soon as
                    // it is handled.
                    verifyHandler.sendEmptyMessage(0);
                    getVerify.setEnabled(false);
                }
            });
    }
}
