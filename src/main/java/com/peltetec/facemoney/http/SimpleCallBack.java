/*
 * Shared response handler for AppRequest calls. onStart shows a loading dialog, and onSuccess or
 * onFailure close it before handing the result to one of two hooks: ok receives the response's
 * data text, and error receives a message. Subclasses override ok and error, which do nothing
 * here. onSuccess reads status, message and data from the JSON body.
 */
package com.peltetec.facemoney.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.easemob.activity.Login;
import com.easemob.utils.ProgressDialogUtils;
import com.peltetec.facemoney.domain.BaseDate;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求callback
 */
public class SimpleCallBack extends RequestCallBack {

    private Activity mActivity;
    private Class<? extends BaseDate> resultClass;

    public SimpleCallBack(Activity activity) {
        mActivity = activity;
        resultClass = BaseDate.class;
    }

    //请求失败
    @Override
    public void onFailure(HttpException e, final String s) {
        // BaseRequest also calls this directly when offline, with a null exception and no dialog
        // shown; the toast is posted to the UI thread.
        ProgressDialogUtils.closeDialog(mActivity);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
            }
        });
        error(s);
    }

    @Override
    public void onStart() {
        ProgressDialogUtils.showDialog(mActivity, "加载中...");

        super.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }
    public void finidhLoading() {
        ProgressDialogUtils.closeDialog(mActivity);
    }
    //请求成功
    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String json = (String) responseInfo.result;

        // The dialog is closed before parsing, so it goes away even when the body is not valid
        // JSON.
        finidhLoading();


        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            error("返回数据格式错误");
            Toast.makeText(mActivity, "返回数据格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("tag", "result----->" + jsonObject.toString());

        // Example: {"status":0,"data":{...}} calls ok with the data object as text. A missing data
        // field gives an empty string, and a missing status counts as 0.
        int error_code = jsonObject.optInt("status");
        String msg = jsonObject.optString("message");
        String data = jsonObject.optString("data");


        // Only status 0 reaches ok. A non-zero status with an empty message calls neither hook and
        // shows no toast.
        if (error_code == 0) {

            ok(data);
        } else if (error_code != 0 && !TextUtils.isEmpty(msg)) {

            // 912/913: session no longer valid, back to login
            if (error_code == 912 || error_code == 913) {

                // The current activity is finished after Login opens, and error is not called for
                // these codes.
                Intent intent = new Intent(mActivity, Login.class);
                mActivity.startActivity(intent);
                mActivity.finish();
            } else {
                error(msg);
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    //请求成功
    public void ok(String t) {
    }


    public void error(String error) {
    }
}
