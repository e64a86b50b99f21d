// Stand-in for xUtils 2's LogUtils (not served by any registry here): debug lines to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void d(String msg) {
		Log.d("xUtils", msg);
	}
}
