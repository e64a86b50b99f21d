/*
 * Base listener for JSONObject results in which every callback does nothing, so callers subclass
 * it and override only the callbacks they need.
 */
package com.easemob.eyekeysdk.asynchandler;

import org.json.JSONObject;

public class LoadJsonHandler extends LoadDataHandler<JSONObject> {
    @Override
    public void onStart() {
    }

    @Override
    public void onLoadCaches(JSONObject obj) {

    }

    @Override
    public void onSuccess(JSONObject obj) {

    }

    @Override
    public void onFailure(String error, String msg) {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(long current, long count) {

    }
}
