package com.easemob.eyekeysdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    private static GsonUtil instance;
    private Gson gson = new Gson();

    private GsonUtil() {
    }

    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    /**
     * Parses json into an object of the given type; throws Gson's JsonParseException on bad json.
     */
    public <T> T jsonToEntity(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
