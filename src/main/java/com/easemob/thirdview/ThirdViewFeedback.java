/*
 * Feedback screen that collects text and submits it, together with the user's mobile number,
 * through AppRequest.feedback. Blank input on save is turned away with a toast. Otherwise a
 * progress dialog is shown and the request starts. When the callback's ok fires, the activity
 * closes after SimpleCallBack's own handling has run.
 */
package com.easemob.thirdview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.domain.FMExchangeJsonData;
import com.easemob.utils.ProgressDialogUtils;
import com.easemob.utils.ToastUtils;
import com.google.gson.Gson;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;

/**
 * 
 * 用户反馈页
 *
 */
public class ThirdViewFeedback extends Activity implements View.OnClickListener {

	private EditText et_feedback;
	private ImageView img_feedback_back;
	private TextView img_feedbak_save;
	private String etFeedBack;
	/**
	 * Cached in initViews; UserFeedback reads the logged-in user's mobile number from it.
	 */
	private DemoApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.third_setup_feedback);
		initViews();

	}

	/**
	 * 加载布控文件
	 */
	private void initViews() {
		mApplication = (DemoApplication) getApplication();
		img_feedback_back = (ImageView) findViewById(R.id.img_feedback_back);
		img_feedbak_save = (TextView) findViewById(R.id.img_feedbak_save);
		et_feedback = (EditText) findViewById(R.id.et_feedback);

		img_feedback_back.setOnClickListener(this);
		img_feedbak_save.setOnClickListener(this);

	}

	/**
	 * 监听方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_feedback_back:
			finish();
			break;
		case R.id.img_feedbak_save:
			etFeedBack = et_feedback.getText().toString().trim();
			if (TextUtils.isEmpty(etFeedBack)) {
				ToastUtils.show(ThirdViewFeedback.this, "反馈内容不能为空!");
			} else {
				UserFeedback(etFeedBack);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 上传反馈意见
	 * 
	 * @param feedBack
	 */
	private void UserFeedback(String feedBack) {
		// The dialog is shown before the request starts.
		ProgressDialogUtils.showDialog(this, "正在保存...");
		// 获取用户名
		String userName = mApplication.getMUser().user.mobile;
		// The mobile number, not a display name, is sent as the user name, so getMUser().user must
		// be non-null at this point.
		AppRequest.feedback(this, userName, feedBack, new SimpleCallBack(this) {
			@Override
			public void ok(String t) {
				// super.ok runs SimpleCallBack's default handling first; only then does the screen
				// close.
				super.ok(t);
				ThirdViewFeedback.this.finish();
			}
		});

	}

	/**
	 * Message contract: what 10 carries a JSON string in obj, and status "1" in it means success;
	 * what 11 means failure. Both close the progress dialog and show a toast with the result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				String json = (String) msg.obj;
				json = json.trim();
				Gson gson = new Gson();
				FMExchangeJsonData addressData = gson.fromJson(json,
						FMExchangeJsonData.class);
				String statusCode = addressData.getStatusCode();
				if ("1".equals(statusCode)) {
					ProgressDialogUtils.closeDialog(ThirdViewFeedback.this);
					ToastUtils.show(ThirdViewFeedback.this, "反馈上传成功");
					finish();

				} else {
					ProgressDialogUtils.closeDialog(ThirdViewFeedback.this);
					ToastUtils.show(ThirdViewFeedback.this, "反馈上传失败");
				}
				break;
			case 11:
				ProgressDialogUtils.closeDialog(ThirdViewFeedback.this);
				ToastUtils.show(ThirdViewFeedback.this, "反馈上传失败");
				break;

			}
		};
	};
}
