/*
 * Request parameters that carry the session headers: when the application holds user info, a
 * Token, device type and app version are added as headers; otherwise no headers are added.
 */
package com.peltetec.facemoney.http;

import android.app.Activity;
import android.content.Context;

import com.peltetec.facemoney.DemoApplication;
import com.lidroid.xutils.http.RequestParams;

public class Params extends RequestParams {

    DemoApplication mApplication;
    Context mContext;

    public Params(Context context) {

        // The context must be an Activity, because it is cast to reach the application.
        mApplication = (DemoApplication) ((Activity) context).getApplication();


        if (mApplication.getUserInfo() != null) {
            super.addHeader("Token", mApplication.getUserInfo().token);
            super.addHeader("Device-Type", "Android");
            super.addHeader("App-Version", "2.0.0");
        }
        mContext = context;
    }
}
