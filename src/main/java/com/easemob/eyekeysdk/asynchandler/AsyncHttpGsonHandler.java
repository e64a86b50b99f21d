/*
 * Turns async-http callbacks into LoadDataHandler calls. Progress is passed straight through. A
 * 200 body is delivered as the raw string when the handler's mType is String.class, and otherwise
 * is converted through GsonUtil into that type. Every other status, and every transport failure,
 * becomes onFailure with a code and a message. Transport failures also show a toast.
 */
package com.easemob.eyekeysdk.asynchandler;

import android.content.Context;
import android.widget.Toast;

import com.easemob.eyekeysdk.utils.GsonUtil;
import com.google.gson.JsonParseException;
import com.peltetec.facemoney.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class AsyncHttpGsonHandler extends AsyncHttpResponseHandler {
    private Context mContext;
    private LoadDataHandler mHandler;

    public AsyncHttpGsonHandler(Context context, LoadDataHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        mHandler.onProgress(bytesWritten, totalSize);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        mHandler.onFailure("" + statusCode,
                mContext.getString(R.string.toast_network_error));
        Toast.makeText(mContext, R.string.toast_network_error, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        switch (statusCode) {
            case 200:
                try {
                    // The constructor with no charset uses the platform default, which is UTF-8 on
                    // Android.
                    String str = new String(responseBody);
                    if (mHandler.mType == String.class) {
                        mHandler.onSuccess(str);
                    } else {
                        mHandler.onSuccess(GsonUtil.getInstance().jsonToEntity(str, mHandler.mType));
                    }
                } catch (JsonParseException e) {
                    // A body that can't be parsed is reported with the code "error" and the
                    // exception message instead of being thrown, so a 200 always ends in exactly
                    // one of onSuccess or onFailure.
                    mHandler.onFailure("error", e.getMessage());
                }
                break;
            case 401:
                mHandler.onFailure("401", "没有登录");
                break;
            case 403:
                mHandler.onFailure("404", "没有权限");
                break;
            // Other success statuses, such as 201 or 204, land here and are reported as failures
            // with their numeric code.
            default:
                mHandler.onFailure("" + statusCode, "其他错误");
                break;
        }
    }

}
