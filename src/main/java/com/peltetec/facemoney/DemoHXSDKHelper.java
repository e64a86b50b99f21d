package com.peltetec.facemoney;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.utils.PrefUtils;

/**
 * The app's chat sign-in helper: keeps the chat (HX) account and the signed-in user's profile
 * values in PrefUtils, so they survive a restart.
 */
public class DemoHXSDKHelper {
	private static final String KEY_HX_ID = "hxid";
	private static final String KEY_PASSWORD = "hxpwd";
	private static final String KEY_REAL_NAME = "realname";
	private static final String KEY_MOBILE = "mobile";
	/** The key SecondViewSetUp and ThirdViewAlterAddress use for the address too. */
	private static final String KEY_HOME_ADDRESS = "homeaddress";
	private static final String KEY_HX_NICK_NAME = "hxnickname";
	private static final String KEY_TOTAL_FM = "totalfm";

	private Context appContext;

	public static DemoHXSDKHelper getInstance() {
		return DemoApplication.hxSDKHelper;
	}

	public void onInit(Context context) {
		appContext = context.getApplicationContext();
	}

	public String getHXId() {
		return get(KEY_HX_ID);
	}

	public void setHXId(String hxId) {
		set(KEY_HX_ID, hxId);
	}

	public String getPassword() {
		return get(KEY_PASSWORD);
	}

	public void setPassword(String password) {
		set(KEY_PASSWORD, password);
	}

	/**
	 * @return the real name, "" when none is stored
	 */
	public String getRealName() {
		return get(KEY_REAL_NAME);
	}

	public void setRealName(String realName) {
		set(KEY_REAL_NAME, realName);
	}

	public String getMobile() {
		return get(KEY_MOBILE);
	}

	public void saveMobile(String mobile) {
		set(KEY_MOBILE, mobile);
	}

	public String getHomeAddress() {
		return get(KEY_HOME_ADDRESS);
	}

	public void saveHomeAddress(String homeAddress) {
		set(KEY_HOME_ADDRESS, homeAddress);
	}

	public String getHXNickName() {
		return get(KEY_HX_NICK_NAME);
	}

	public void saveHXNickName(String nickName) {
		set(KEY_HX_NICK_NAME, nickName);
	}

	public int getTotalFM() {
		try {
			return Integer.parseInt(get(KEY_TOTAL_FM));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void saveTotalFM(int total) {
		set(KEY_TOTAL_FM, String.valueOf(total));
	}

	/**
	 * Signs out of chat and forgets the HX id and password; the callback may be null.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setHXId("");
		setPassword("");
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** A stored value, "" when none is stored. */
	private String get(String key) {
		return PrefUtils.getString(appContext, key, "");
	}

	/** Stores a value; null is stored as "". */
	private void set(String key, String value) {
		PrefUtils.setString(appContext, key, value == null ? "" : value);
	}
}
