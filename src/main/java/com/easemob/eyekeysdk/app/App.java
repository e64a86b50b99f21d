/*
 * Application subclass that runs once per process start and gives the HTTP helper and the
 * shared-preference singleton the application context before any screen uses them.
 */
package com.easemob.eyekeysdk.app;

import android.app.Application;

import com.easemob.eyekeysdk.utils.AsyncHttpUtil;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AsyncHttpUtil.setContext(getApplicationContext());
        SharedPreferenceUtil.getInstance().init(getApplicationContext());
    }
}
