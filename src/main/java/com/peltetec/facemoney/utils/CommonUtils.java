package com.peltetec.facemoney.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils
{
    /**
     * True when the device has an active, connected network.
     */
    public static boolean isNetWorkConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getDisplayWidthPixels(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
