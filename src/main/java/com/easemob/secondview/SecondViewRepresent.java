/*
 * Screen for applying as an endorser. The save button trims the typed name, rejects empty input,
 * and sends the name with the signed-in user's id through AppRequest.releaseDaiYan; the screen
 * closes when the callback reports ok. A Handler also processes message codes 10 and 11: it
 * decrypts a response with BaseAESOperrator, checks StatusCode, toasts the outcome and closes the
 * progress dialog.
 */
package com.easemob.secondview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.eyekeysdk.utils.StringUtils;
import com.easemob.eyekeysdk.utils.ToastUtils;
import com.easemob.utils.BaseAESOperrator;
import com.easemob.utils.ProgressDialogUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的--- 申请代言人
 */
public class SecondViewRepresent extends Activity implements View.OnClickListener {


	private ImageView img_represent_back, img_represent_save;
	private EditText et_represent_write;
	
	// 网络框架
	private HttpUtils http;
	private String userId;

	/**
	 * 处理代言申请结果
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// obj carries the raw response string. A null decryption result is parsed as "", which
			// makes JSONObject throw, so that case ends in the catch, which only closes the
			// dialog.
			case 10:
				String addressJson = (String) msg.obj;
				String getAES_Login = BaseAESOperrator.getAESOperator(addressJson);
				try {
					JSONObject obj = new JSONObject(getAES_Login == null ? "" : getAES_Login.trim());
					String uPStatusCode = obj.getString("StatusCode");
					// StatusCode "1" means success: close dialog, toast, finish. Any other code
					// toasts failure and keeps the screen open. A missing StatusCode key throws
					// into the catch.
					if ("1".equals(uPStatusCode)) {

						ProgressDialogUtils.closeDialog(SecondViewRepresent.this);
						ToastUtils.show(SecondViewRepresent.this, "代言申请成功！");

						finish();

					} else {

						ProgressDialogUtils.closeDialog(SecondViewRepresent.this);
						ToastUtils.show(SecondViewRepresent.this, "代言申请失败！");
					}
				} catch (JSONException e) {
					ProgressDialogUtils.closeDialog(SecondViewRepresent.this);
					e.printStackTrace();
				}
				break;

			// Code 11 is treated as failure without parsing anything.
			case 11:

				ProgressDialogUtils.closeDialog(SecondViewRepresent.this);
				ToastUtils.show(SecondViewRepresent.this, "代言申请失败！");
				break;

			default:

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_mine_represent);
		DemoApplication application = (DemoApplication) getApplication();
		// getUserInfo() is dereferenced directly, so a user must be signed in before this screen
		// opens; the id is read once here.
		userId = application.getUserInfo().userId;
		initViews();
		String represent = et_represent_write.getText().toString().trim();	
	}

	private void initViews() {
		img_represent_back = (ImageView) findViewById(R.id.img_represent_back);// 返回
		img_represent_save = (ImageView) findViewById(R.id.img_represent_save);
		et_represent_write = (EditText) findViewById(R.id.et_represent_write);// 代言名称
		http = new HttpUtils();
		// 返回
		img_represent_back.setOnClickListener(this);
		img_represent_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_represent_back:
			finish();
			break;
		case R.id.img_represent_save:// 保存
			String represent = et_represent_write.getText().toString().trim();
			// Trimmed first, so whitespace-only input also counts as empty.
			if (StringUtils.isEmpty(represent)) {
				ToastUtils.show(this, "代言名称不能为空！");
				return;
			}
			//申请代言界面
			AppRequest.releaseDaiYan(this, userId, represent, new SimpleCallBack(this) {

				@Override
				public void ok(String t) {
					finish();
				}
			});
			break;
		default:
			break;
		}
	}
}
