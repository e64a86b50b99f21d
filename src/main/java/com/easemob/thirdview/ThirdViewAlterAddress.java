/*
 * Lets the user edit the home address, prefilled with the address stored in the application or
 * left empty if there is none. Saving trims the text, rejects an empty result with a toast, shows
 * a progress dialog and sends the address through AppRequest.homeAdress. On success the address is
 * stored in the application and in preferences under "homeaddress", then the screen finishes. The
 * handler treats message 10 as a JSON reply whose StatusCode "1" means success and sets result
 * code 1 with "newAddress", and message 11 as failure.
 */
package com.easemob.thirdview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.utils.PrefUtils;
import com.easemob.utils.ProgressDialogUtils;
import com.easemob.utils.ToastUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置地址界面
 * 
 */
@SuppressLint("HandlerLeak")
public class ThirdViewAlterAddress extends BaseActivity implements View.OnClickListener {

	private ImageView img_alteraddress_back;
	private ImageView img_address_save;
	private EditText et_alteraddress;
	private String etAddress;
	private String statusCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.third_setup_alteraddress);
		initViews();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		img_alteraddress_back = (ImageView) findViewById(R.id.img_alteraddress_back);
		img_address_save = (ImageView) findViewById(R.id.img_address_save);
		et_alteraddress = (EditText) findViewById(R.id.et_alteraddress);
		String homeAddress = DemoApplication.getInstance().getHomeAddress();
		et_alteraddress.setText(TextUtils.isEmpty(homeAddress)?"":homeAddress);
		img_alteraddress_back.setOnClickListener(this);
		img_address_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_alteraddress_back:
			back(v);
			break;

		case R.id.img_address_save:
			// 上传地址到服务器，成功后保存到DemoApplication和SharePreference当中，失败则提示
			etAddress = et_alteraddress.getText().toString().trim();
			// Input of only whitespace trims to empty and is rejected here, before any dialog or
			// request.
			if (TextUtils.isEmpty(etAddress)) {
				ToastUtils.show(this, "地址内容不能为空!");
				return;
			}
			UserUpdateAddress(etAddress);
		// The save case has no break and falls into default, which only breaks.
		default:
			break;
		}
	}

	private void UserUpdateAddress(final String address) {
		ProgressDialogUtils.showDialog(this, "正在保存...");
		AppRequest.homeAdress(this, address, new SimpleCallBack(this) {
			@Override
			public void ok(String t) {
				super.ok(t);
				// The application copy and the "homeaddress" preference are both updated before
				// the screen finishes.
				DemoApplication.getInstance().saveHomeAddress(address);
				PrefUtils.setString(getApplicationContext(), "homeaddress", address);
				finish();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				String json = (String) msg.obj;
				// 解析返回结果
				String trim = json.trim();
				try {
					JSONObject jsonObject = new JSONObject(trim);
					// StatusCode is kept in a field; if parsing fails, message 11 is posted for
					// the failure toast.
					statusCode = jsonObject.getString("StatusCode");
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(11);
				}
				// 判断上传结果
				if ("1".equals(statusCode)) {
					// 将地址保存到application
					DemoApplication.getInstance().saveHomeAddress(etAddress);
					// 提示更新成功
					if (et_alteraddress != null) {
						et_alteraddress.setHint(etAddress);
						Intent intent = new Intent();
						intent.putExtra("newAddress", etAddress);
						// Result code 1 with the "newAddress" extra sends the new address back to
						// the caller.
						ThirdViewAlterAddress.this.setResult(1, intent);
					}
					ToastUtils.show(ThirdViewAlterAddress.this, "地址保存成功");
					ProgressDialogUtils.closeDialog(ThirdViewAlterAddress.this);
					back(null);
				} else {
					handler.sendEmptyMessage(11);
				}
				break;
			case 11:
				// Closes the progress dialog and shows the failure toast.
				ProgressDialogUtils.closeDialog(ThirdViewAlterAddress.this);
				ToastUtils.show(ThirdViewAlterAddress.this, "地址保存失败");
				break;
			}
		}
	};

}
