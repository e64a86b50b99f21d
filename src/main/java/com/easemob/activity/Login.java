package com.easemob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.utils.ValidateUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltetec.facemoney.Constant;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.DemoHXSDKHelper;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.activity.Login.RegistActivity;
import com.peltetec.facemoney.activity.Login.SetPsdActivity;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.domain.UserInfo;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;

/**
 * 登录：手机号加密码或验证码。
 */
public class Login extends BaseActivity {

	@ViewInject(R.id.login_mobile)
	private EditText mobileEdit;

	@ViewInject(R.id.login_password)
	private EditText passwordEdit;

	@ViewInject(R.id.login_get_code)
	private TextView getCode;

	private int verifyTime = 60;

	@Override
	protected int getContnetLayout() {
		return R.layout.activity_login;
	}

	private Handler verifyHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			verifyTime--;
			if (verifyTime >= 1) {
				getCode.setText(verifyTime + "");
				sendEmptyMessageDelayed(0, 1000);
			} else {
				verifyTime = 60;
				getCode.setText(getString(R.string.get_verify));
				getCode.setEnabled(true);
			}
		}
	};

	/**
	 * 获取登录验证码
	 */
	@OnClick(R.id.login_get_code)
	void sendCode(View view) {
		String mobile = mobileEdit.getText().toString().trim();
		if (ValidateUtil.isMobile(mobile, this)) {
			AppRequest.getVerify(this, "https://apiv2.example/v2/user/verify", "2", mobile, new SimpleCallBack(this) {
				@Override
				public void ok(String t) {
					getCode.setEnabled(false);
					verifyHandler.sendEmptyMessage(0);
				}
			});
		}
	}

	@OnClick(R.id.login_submit)
	void submit(View view) {
		String mobile = mobileEdit.getText().toString().trim();
		String text = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(text)) {
			Toast.makeText(this, "请输入手机号和密码或验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		AppRequest.Login(this, Constant.Login, "2", mobile, text, text, new SimpleCallBack(this) {
			@Override
			public void ok(String o) {
				UserInfo userInfo = JSON.parseObject(o, UserInfo.class);
				((DemoApplication) getApplication()).setUserInfo(userInfo);
				SharedPreferenceUtil.getInstance().saveString("token", userInfo.token);
				sendLoaction(Login.this, userInfo.userId);
				AppRequest.getUserInfo(Login.this, userInfo.userId, new SimpleCallBack(Login.this) {
					@Override
					public void ok(String t) {
						MUser user = JSON.parseObject(t, MUser.class);
						if (user == null || user.user == null) {
							Toast.makeText(Login.this, R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
							return;
						}
						((DemoApplication) getApplication()).setUser(user);
						loginHx(user.user);
					}
				});
			}
		});
	}

	/**
	 * 保存个人资料，登录聊天服务器，进入主界面。
	 */
	private void loginHx(MUser u) {
		DemoApplication app = DemoApplication.getInstance();
		app.saveHomeAddress(u.homeAddress);
		app.saveMobile(u.mobile);
		app.saveRealName(u.realName);
		app.saveHXNickName(u.huanXinNickName);
		app.setUserName(u.huanXinId);
		app.setPassword(u.huanXinPwd);
		app.saveTotalFM(u.totalFm);
		EMChatManager.getInstance().login(u.huanXinId, u.huanXinPwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							initializeContacts(Login.this);
						} catch (Exception e) {
							e.printStackTrace();
							DemoHXSDKHelper.getInstance().logout(true, null);
							Toast.makeText(Login.this, R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
							return;
						}
						startActivity(new Intent(Login.this, MainActivity.class));
						finish();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(Login.this, "登录聊天服务器失败：" + message, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@OnClick(R.id.login_register)
	void register(View view) {
		startActivity(new Intent(this, RegistActivity.class));
	}

	@OnClick(R.id.login_forget)
	void forget(View view) {
		startActivity(new Intent(this, SetPsdActivity.class));
	}

	/**
	 * 加载当前聊天用户的群组和会话；聊天服务器未登录时抛出异常。
	 */
	public static void initializeContacts(Context context) {
		if (!EMChatManager.getInstance().isLoggedIn()) {
			throw new IllegalStateException("聊天服务器未登录");
		}
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
	}

	/**
	 * 上报当前位置。
	 */
	public static void sendLoaction(Activity activity, String userId) {
		AppRequest.sendLoaction(activity, String.valueOf(DemoApplication.getLongitude()),
				String.valueOf(DemoApplication.getLatitude()), userId, new SimpleCallBack(activity));
	}
}
