/*
 * Takes the inviter's mobile number, checks its format locally and asks the server through isOld.
 * On success it opens the information screen with that number in the "moble" extra.
 */
package com.peltetec.facemoney.activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.utils.ValidateUtil;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 客户注册。
 */

public class RegistActivity extends BaseActivity {
    @ViewInject(R.id.ed_regist_num)
    private EditText registNum;
    @ViewInject(R.id.next)
    private Button next;
    @ViewInject(R.id.left_image)
    private ImageView leftImage;
    @ViewInject(R.id.middl_text)
    private TextView middleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    void initView(){
        middleText.setText(getString(R.string.regist_recommond));
        leftImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContnetLayout() {
        return R.layout.activity_regist;
    }

    /**
     * 输入引荐人手机号码，校验通过后进入下一个界面。
     * @param view
     */
    @OnClick(R.id.next)
    public void setNext(View view) {
        // Trimmed before validation so surrounding spaces neither fail the check nor reach the
        // request.
        final String registerNum=registNum.getText().toString().trim();
        if(ValidateUtil.isMobile(registerNum,this)){
            AppRequest.isOld(this,registerNum,new SimpleCallBack(this){
                @Override
                public void ok(String t) {
                    Intent intent=new Intent(RegistActivity.this,AddInformationActivity.class);
                    // The key must stay "moble" because AddInformationActivity reads the inviter
                    // number under that name.
                    intent.putExtra("moble",registerNum);
                    // This screen is not finished, so pressing back on the next screen returns
                    // here.
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick(R.id.back)
    void backPress(View view){
        // Closes the screen directly rather than through onBackPressed.
        finish();
    }
}
