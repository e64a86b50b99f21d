/*
 * Shows a splash screen, then after a delay opens MainActivity when a stored UserInfo has a token,
 * and otherwise the manual Login screen. It also holds an automatic sign-in chain: an app-server
 * login, a user-info fetch, then a chat-server login with the returned huanXin credentials. Any
 * failure in that chain falls back to Login. Success loads groups, conversations and contacts
 * before opening MainActivity.
 */
package com.easemob.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.utils.ProgressDialogUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.DemoHXSDKHelper;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.domain.UserInfo;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;

public class SplashActivity extends BaseActivity {
	/**
	 * The delay, in milliseconds, before routing.
	 */
	private static final int sleepTime = 1500;
	private DemoApplication mApplication;
	String loginName;
	String loginCall;
	String mHXPsw;
	String mHXUserId;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_splash);
		super.onCreate(arg0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The new Handler posts to the main thread, so the check runs there; each onStart,
		// including after a restart, queues another check.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mApplication = (DemoApplication) getApplication();
				UserInfo userInfo = mApplication.getUserInfo();
				// A null UserInfo or an empty token means there is no saved session.
				if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
					LoginByHand();
				} else {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, sleepTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed during the splash, so it does not close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Starts from the Version_number_is_wrong string and replaces it with the package's
	 * versionName; if the package lookup fails, that fallback text is returned.
	 */
	private String getVersion() {
		String st = getResources().getString(R.string.Version_number_is_wrong);
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);
			st = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return st;
	}

	/**
	 * Copies the profile fields into DemoApplication, then logs into the chat server with
	 * huanXinId and huanXinPwd. A thrown exception or onError sends the user to manual login.
	 */
	void loginHx(MUser u) {
		try {
			final String messagestr = "1";
			final String messagestrCorrect = "1";
			if (messagestr.equals(messagestrCorrect)) {
				mHXPsw = u.huanXinPwd;
				mHXUserId = u.huanXinId;
				DemoApplication.getInstance().saveHomeAddress(u.homeAddress);
				DemoApplication.getInstance().saveMobile(u.mobile);
				DemoApplication.getInstance().saveRealName(u.realName);
				DemoApplication.getInstance().saveHXNickName(u.huanXinNickName);
				DemoApplication.getInstance().setUserName(mHXUserId);
				DemoApplication.getInstance().setPassword(mHXPsw);
				DemoApplication.getInstance().saveTotalFM(u.totalFm);
				DemoApplication.getInstance().getUserName();
				EMChatManager.getInstance().login(DemoApplication.getInstance().getUserName(), DemoApplication.getInstance().getPassword(), new EMCallBack() {

					@Override
					public void onSuccess() {
						// The success work is moved onto the UI thread before it closes dialogs or
						// starts activities.
						runOnUiThread(new Runnable() {
							public void run() {
								// 第一次登录或者之前logout后再登录，加载所有本地群和回话
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								Log.d("tag", "登陆聊天服务器成功！");

								SplashActivity.this.runOnUiThread(new Runnable() {
									public void run() {
										ProgressDialogUtils.closeDialog(SplashActivity.this);
										// The credentials are written again after login, so
										// DemoApplication holds the pair that succeeded.
										DemoApplication.getInstance().setUserName(mHXUserId);
										DemoApplication.getInstance().setPassword(mHXPsw);
										try {
											// 第一次登录或者之前logout后再登录，加载所有本地群和回话
											EMGroupManager.getInstance().loadAllGroups();
											EMChatManager.getInstance().loadAllConversations();
											// Contacts load inside the try. If anything here
											// throws, the chat session is logged out, a failure
											// toast is shown and MainActivity is not opened.
											Login.initializeContacts(SplashActivity.this);
										} catch (Exception e) {
											e.printStackTrace();
											// 取好友或者群聊失败，不让进入主页面
											runOnUiThread(new Runnable() {
												public void run() {
													ProgressDialogUtils.closeDialog(SplashActivity.this);
													DemoHXSDKHelper.getInstance().logout(true, null);
													Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
												}
											});
											return;
										}
										// 更新当前用户的nickname
										boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
										// A failed nickname update is only logged and does not
										// stop the switch to MainActivity. currentUserNick must be
										// non-null, or trim throws.
										if (!updatenick) {
											Log.e("LoginActivity", "update current user nick fail");
										}

										// 进入主页面
										startActivity(new Intent(SplashActivity.this, MainActivity.class));
										SplashActivity.this.finish();
									}
								});

							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						Log.i("tag", "失败" + message);
						// Any chat-login error falls back to the manual Login screen.
						LoginByHand();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoginByHand();
		}
	}

	/**
	 * Finishing after starting Login keeps the splash off the back stack.
	 */
	void LoginByHand() {
		startActivity(new Intent(this, Login.class));
		finish();
	}

	void login() {
		// Signs in to the app server with loginName and with loginCall passed twice. It stores the
		// returned UserInfo, sends the location, fetches the full profile and hands its user to
		// loginHx. If either request fails, Login opens.
		AppRequest.Login(this, "https://apiv2.app-host.example/v2/user/login", "2", loginName, loginCall, loginCall, new SimpleCallBack(this) {
			@Override
			public void ok(String o) {
				final UserInfo userInfo = JSON.parseObject(o, UserInfo.class);
				((DemoApplication) getApplication()).setUserInfo(userInfo);
				Login.sendLoaction(SplashActivity.this, userInfo.userId);
				AppRequest.getUserInfo(SplashActivity.this, userInfo.userId, new SimpleCallBack(SplashActivity.this) {
					public void ok(String t) {
						MUser user = JSON.parseObject(t, MUser.class);
						loginHx(user.user);
					}

					public void error(String error) {
						LoginByHand();
					}
				});
			}

			public void error(String s) {
				LoginByHand();
			}
		});
	}

}
