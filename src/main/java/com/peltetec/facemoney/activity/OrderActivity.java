/*
 * Shows an order for the Information passed as the "data" extra and pays for it. initView fills
 * the request fields: from the current user, to the record's owner, the price as the amount and
 * the title as the comment. Tapping charged sends AppRequest.createTrade with them; only on
 * success does it toast "转账成功" and close the screen.
 */
package com.peltetec.facemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.utils.ToastUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.domain.Information;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OrderActivity extends BaseActivity {
	@ViewInject(R.id.middl_text)
	private TextView middleText;
	@ViewInject(R.id.left_image)
	private ImageView leftImage;
	@ViewInject(R.id.des)
	private TextView goodDes;
	@ViewInject(R.id.charge_count)
	private TextView chargeCount;
	
	/**
	 * Request fields for createTrade, set in initView from the current user and the "data" record;
	 * type is always sent as "1".
	 */
	String userId;
	String to;
	String count;
	String comment;
	String type = "1";
	private Information mInformation;
	
	DemoApplication mApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (DemoApplication) getApplication();
		initView();
	}

	void initView() {
		leftImage.setVisibility(View.VISIBLE);
		middleText.setText("订单");
		userId = mApplication.getUserInfo().userId;
		Intent intent = getIntent();
		if (intent != null) {
			mInformation = (Information) intent.getSerializableExtra("data");
		}
		if (mInformation != null) {
           to = mInformation.owner.userId;
           count = mInformation.price;
           comment = mInformation.title;
           // Both texts come from string resources that take the title and the price as format
           // arguments.
           goodDes.setText(getString(R.string.charge_des, mInformation.title));
           chargeCount.setText(getString(R.string.charge_count, mInformation.price));
		}
	}

	@Override
	protected int getContnetLayout() {
		return R.layout.activity_order;
	}

	@OnClick(R.id.left_image)
	void mback(View view) {
		onBackPressed();
	}
	
	@OnClick(R.id.charged)
	void charge(View view) {
		// Only the success path finishes the activity; on failure the screen stays open with
		// whatever SimpleCallBack does by default.
		AppRequest.createTrade(this, userId, to, count, type, comment, new SimpleCallBack(this) {
			public void ok(String t) {
				super.ok(t);
				ToastUtils.show(getApplicationContext(), "转账成功");
				finish();
			}
		});
		
	}
}
