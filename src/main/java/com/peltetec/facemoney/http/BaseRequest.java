/*
 * Every AppRequest call goes through startRequest. It lazily creates one shared HttpUtils,
 * configured once with a cache expiry of 10, and then either sends the request or, when offline,
 * reports failure straight to the callback.
 */
package com.peltetec.facemoney.http;

import android.content.Context;

import com.peltetec.facemoney.R;
import com.peltetec.facemoney.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class BaseRequest {

    private static HttpUtils mHttpUtils;

    protected static void startRequest(Context context, HttpRequest.HttpMethod method, String url,
                                    RequestParams params, SimpleCallBack callBack) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
            mHttpUtils.configCurrentHttpCacheExpiry(10);
        }

        // The offline path calls onFailure with a null exception without sending anything and
        // without onStart ever running.
        if (!CommonUtils.isNetWorkConnected(context)) {
            callBack.onFailure(null, context.getString(R.string.network_isnot_available));
        } else {
            mHttpUtils.send(method, url, params, callBack);
        }
    }
}
