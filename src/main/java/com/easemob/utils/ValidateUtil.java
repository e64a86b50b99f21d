package com.easemob.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Input checks. Each check shows its own toast when it refuses the input.
 */
public class ValidateUtil {

	/**
	 * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
	 */
	public static boolean isMobile(String mobile, Context context) {
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.show(context, "请输入手机号码");
			return false;
		}
		if (!mobile.matches("^1[3-9]\\d{9}$")) {
			ToastUtils.show(context, "请输入正确的手机号码");
			return false;
		}
		return true;
	}

	/**
	 * A real name of 2 to 4 Chinese characters.
	 */
	public static boolean isChineseName(String name, Context context) {
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show(context, "请输入真实姓名");
			return false;
		}
		if (!name.matches("^[\\u4e00-\\u9fa5]{2,4}$")) {
			ToastUtils.show(context, "真实姓名应为2-4个汉字");
			return false;
		}
		return true;
	}
}
