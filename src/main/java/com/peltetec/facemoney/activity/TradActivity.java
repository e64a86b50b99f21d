/*
 * Screen for sending an amount from the logged-in user to another user. initView takes the sender
 * from the application's user info and the recipient from the "toUserId" extra. Tapping the
 * right-hand text checks the typed amount and submits it with AppRequest.createTrade. On success
 * the activity returns result code 2222 with the amount as an int under "count" and closes.
 */
package com.peltetec.facemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 转账
 *
 */
public class TradActivity extends BaseActivity {

    @ViewInject(R.id.left_image)
    ImageView leftImage;
    @ViewInject(R.id.middl_text)
    TextView middlText;
    @ViewInject(R.id.count)
    EditText count;
    @ViewInject(R.id.shuoming)
    EditText shuoming;

    String fromUserId;
    String toUserId;

    /**
     * Holds the amount text as typed; the request sends this text, and the success callback parses
     * it again.
     */
    String counts;
    String type;
    String comment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getContnetLayout() {
        return R.layout.activity_trad;
    }

    void initView() {
        leftImage.setVisibility(View.VISIBLE);
        middlText.setText("转账");

        Intent intent = getIntent();
        if (intent != null) {
            toUserId = intent.getStringExtra("toUserId");
        }
        DemoApplication application = (DemoApplication) getApplication();
        fromUserId = application.getUserInfo().userId;
    }

    @OnClick(R.id.left_image)
    void onClick(View view) {
        finish();
    }

    @OnClick(R.id.right_text)
    void trad(View view) {
        counts = count.getText().toString();
        // Every request made from this screen uses type "2".
        type = "2";
        comment = shuoming.getText().toString();

        if (TextUtils.isEmpty(counts)) {
            Toast.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
        } else {
            // Only an amount of zero, or one that is not a whole number, is rejected here. The
            // request sends the typed text, not the parsed number.
            int num;
            try {
                // For example "50" parses to 50 and is submitted as "50", while "abc" or "1.5"
                // throws, falls back to 0 and is rejected.
                num = Integer.parseInt(counts);
            } catch (NumberFormatException e) {
                num = 0;
            }
            if (num == 0) {
                Toast.makeText(this, "数量不可以为0", Toast.LENGTH_SHORT).show();
            } else {
                AppRequest.createTrade(this, fromUserId, toUserId, counts, type, comment, new SimpleCallBack(this) {
                    @Override
                    public void ok(String t) {
                        super.ok(t);
                        Intent intent = new Intent();
                        // Returns the amount as a number by parsing the text that passed the check
                        // above.
                        intent.putExtra("count", Integer.parseInt(counts));
                        setResult(2222, intent);
                        finish();
                    }
                });
            }
        }
    }

}
