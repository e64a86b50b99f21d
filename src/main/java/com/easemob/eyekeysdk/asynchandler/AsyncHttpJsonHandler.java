/*
 * Does the same job as AsyncHttpGsonHandler, but hands an org.json JSONObject to a
 * LoadJsonHandler. The body is parsed before the status is examined. A 200 with a valid object
 * reaches onSuccess, and a 200 that can't be parsed is reported as "error". Statuses 401 and 403,
 * and any other status, go to onFailure. Network failures also show a toast.
 */
package com.easemob.eyekeysdk.asynchandler;

import android.content.Context;
import android.widget.Toast;

import com.peltetec.facemoney.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpJsonHandler extends AsyncHttpResponseHandler {

    private Context mContext;
    private LoadJsonHandler mHandler;

    public AsyncHttpJsonHandler(Context context,
                                LoadJsonHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        mHandler.onProgress(bytesWritten, totalSize);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Parsing runs before the status check, so it happens, and may log a stack trace, for
        // every status, not only for 200.
        JSONObject jsonObject = parseByteToJson(responseBody);
        try {
            switch (statusCode) {
                case 200:
                    if (jsonObject == null) {
                        mHandler.onFailure("error", "数据格式错误");
                    } else {
                        mHandler.onSuccess(jsonObject);
                    }
                    break;
                case 401:
                    mHandler.onFailure("401", "没有登录");
                    break;
                case 403:
                    mHandler.onFailure("404", "没有权限");
                    break;
                default:
                    mHandler.onFailure("" + statusCode, "其他错误");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        mHandler.onFailure("" + statusCode,
                mContext.getString(R.string.toast_network_error));
        Toast.makeText(mContext, R.string.toast_network_error, Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns null instead of throwing when the text is not a JSON object, for example a JSON
     * array or plain text. That null is what sends a 200 into the "error" failure branch.
     */
    JSONObject parseByteToJson(byte[] b) {
        String str = new String(b);
        JSONObject json = null;
        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
