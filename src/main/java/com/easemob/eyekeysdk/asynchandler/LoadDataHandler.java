package com.easemob.eyekeysdk.asynchandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callbacks of a request whose reply becomes a T. mType is T, read from the subclass's type
 * argument, so the reply can be parsed into it.
 */
public abstract class LoadDataHandler<T> {
    Type mType;

    public LoadDataHandler() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            mType = String.class;
        }
    }

    public void onStart() {
    }

    public void onLoadCaches(T data) {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String error, String msg);

    public void onFinish() {
    }

    public void onProgress(long current, long count) {
    }
}
