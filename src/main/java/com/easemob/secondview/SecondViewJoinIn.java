/*
 * Collects a franchise application from five text fields (mobile, brand, ID card number, legal
 * person, tax number) when the submit button is pressed. If any field is blank after trimming, a
 * toast refuses the form. Otherwise one AppRequest.joinIn call sends all five values, and its
 * success callback toasts and closes the screen. The back label only finishes the activity.
 */
package com.easemob.secondview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.utils.ToastUtils;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;

/**
 * 我的--- 招商加盟
 */
public class SecondViewJoinIn extends Activity implements View.OnClickListener {

	/**
	 * Bound once in onCreate and read by submit(), so they must be found before either button can
	 * be clicked.
	 */
	private EditText et_joinin_mobile, et_joinin_brand, et_joinin_card, et_joinin_legal, et_joinin_tax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_joinin);
		et_joinin_mobile = (EditText) findViewById(R.id.et_joinin_mobile);// 手机号
		et_joinin_brand = (EditText) findViewById(R.id.et_joinin_brand);// 品牌
		et_joinin_card = (EditText) findViewById(R.id.et_joinin_card);// 身份证号
		et_joinin_legal = (EditText) findViewById(R.id.et_joinin_legal);// 法人
		et_joinin_tax = (EditText) findViewById(R.id.et_joinin_tax);// 税号
		findViewById(R.id.tv_joinin_back).setOnClickListener(this);
		findViewById(R.id.btn_joinin_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_joinin_back:
			finish();
			break;
		case R.id.btn_joinin_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Trimming comes before the blank check, so a field of only spaces counts as empty and nothing
	 * is sent.
	 */
	private void submit() {
		String mobile = et_joinin_mobile.getText().toString().trim();
		String brand = et_joinin_brand.getText().toString().trim();
		String cardId = et_joinin_card.getText().toString().trim();
		String legal = et_joinin_legal.getText().toString().trim();
		String taxNum = et_joinin_tax.getText().toString().trim();
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(brand) || TextUtils.isEmpty(cardId)
				|| TextUtils.isEmpty(legal) || TextUtils.isEmpty(taxNum)) {
			ToastUtils.show(this, "请填写完整的加盟信息！");
			return;
		}
		// Only ok() is overridden, so the screen stays open, with the entered values kept, unless
		// the request succeeds.
		AppRequest.joinIn(this, mobile, brand, cardId, legal, taxNum, new SimpleCallBack(this) {
			@Override
			public void ok(String t) {
				ToastUtils.show(SecondViewJoinIn.this, "加盟申请已提交！");
				finish();
			}
		});
	}
}
