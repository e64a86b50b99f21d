/*
 * Lets the user write an evaluation of the current chat partner and posts it, AES-encrypted, to a
 * comments endpoint. onClick checks the trimmed text, and UserEvaluae builds a JSON body with the
 * partner (read from the running SingleChatActivity) as recipient and the logged-in user as
 * sender. It encrypts that body and sends it as one POST parameter. The network callback decrypts
 * the reply and passes it to the handler: what 10 carries decrypted JSON, what 11 means failure.
 * The handler checks the status code and closes the progress dialog.
 */
package com.easemob.thirdview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.activity.SingleChatActivity;
import com.easemob.domain.FMExchangeJsonData;
import com.easemob.utils.BaseAESOperrator;
import com.easemob.utils.ProgressDialogUtils;
import com.easemob.utils.ToastUtils;
import com.google.gson.Gson;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ThirdViewEvaluate extends Activity implements View.OnClickListener {

	private EditText et_evaluate;
	private ImageView img_evaluate_back, img_evaluate_save;
	/**
	 * Holds the last trimmed text read on save, which is then passed to UserEvaluae.
	 */
	private String etEvaluate;// 评价内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_setup_evaluate);

		initViews();

	}

	/**
	 * 加载布控文件
	 */
	private void initViews() {

		img_evaluate_back = (ImageView) findViewById(R.id.img_evaluate_back);
		img_evaluate_save = (ImageView) findViewById(R.id.img_evaluate_save);
		et_evaluate = (EditText) findViewById(R.id.et_evaluate);

		img_evaluate_back.setOnClickListener(this);
		img_evaluate_save.setOnClickListener(this);

	}

	/**
	 * 监听方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_evaluate_back:
			finish();
			break;
		case R.id.img_evaluate_save:
			// Trimming makes input of only spaces count as empty, so it is rejected by the toast
			// below.
			etEvaluate = et_evaluate.getText().toString().trim();
			if (TextUtils.isEmpty(etEvaluate)) {
				ToastUtils.show(ThirdViewEvaluate.this, "评价内容不能为空!");
			} else {
				UserEvaluae(etEvaluate);// 上传评价
				// finish runs as soon as the request is queued; it does not wait for the callback.
				finish();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 上传评价
	 * 
	 * @param etEvaluate
	 */
	private void UserEvaluae(String etEvaluate) {

		// Needs SingleChatActivity.activityInstance to be set, because the recipient ID comes from
		// that activity rather than from this one.
		String chatID = SingleChatActivity.activityInstance.GetUserID();// 对方ID
		System.out.println("被评价人" + etEvaluate);

		String urlpath = "https://api.example/CommentsCreate";
		/* 将参数值拼装成json格式 */
		String strJson = "{\"Token\":\"YOUR_API_TOKEN"
				+ "\",\"AppSystem\":\"Android"
				+ "\",\"ToUserID\":\"" + chatID + "\",\"FromUserID\":\""
				+ DemoApplication.getInstance().getUserName()
				+ "\",\"FeedbackMsg\":" + new Gson().toJson(etEvaluate) + "}";

		// The whole JSON string is encrypted. The feedback text was encoded with Gson.toJson, so
		// its quotes and backslashes are escaped, while chatID and the user name are inserted as
		// they are.
		String str = BaseAESOperrator.setAESOperator(strJson);
		System.out.println("加密：" + str);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The encrypted string is the entire payload, sent under an empty parameter name.
		params.addBodyParameter("", str);
		httpUtils.send(HttpRequest.HttpMethod.POST, urlpath, params,
				new RequestCallBack<String>() {
					// 上传失败的回调
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(11);
					}
					// 上传成功的回调
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("解密前" + responseInfo.result);
						String json = BaseAESOperrator
								.getAESOperator(responseInfo.result);
						// 交给handler关闭进度对话框并处理结果
						Message m = Message.obtain();
						// A null decryption result goes to 11, the same path as a network failure,
						// so the handler never parses null.
						m.what = json == null ? 11 : 10;
						m.obj = json;
						handler.sendMessage(m);
						System.out.println("解密后" + json);
					}

				});
	}

	/**
	 * 线程通信
	 * 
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
				// Gson returns null for empty input, hence the guard. Only status code "1" counts
				// as success, which shows a toast and finishes the activity.
				String statusCode = addressData == null ? null : addressData.getStatusCode();
				if ("1".equals(statusCode)) {
					ProgressDialogUtils.closeDialog(ThirdViewEvaluate.this);
					ToastUtils.show(ThirdViewEvaluate.this, "评价保存成功");
					finish();

				} else {
					ProgressDialogUtils.closeDialog(ThirdViewEvaluate.this);
				}
				break;
			case 11:
				// On failure the dialog is only closed; no message is shown.
				ProgressDialogUtils.closeDialog(ThirdViewEvaluate.this);
				break;

			}
		};
	};
}
