// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry here). The real call
// readies Baidu's map engine and checks the app key; the app shows no map and the location
// stand-in reads Android's LocationManager, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
