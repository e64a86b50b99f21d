package com.easemob.eyekeysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the face and chat-room code. init(Context) must run first (the Application
 * does it).
 */
public class SharedPreferenceUtil {
    private static final String PREF_NAME = "eyekey";
    private static SharedPreferenceUtil instance;
    private SharedPreferences mPrefs;

    private SharedPreferenceUtil() {
    }

    public static synchronized SharedPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        return instance;
    }

    public void init(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    /**
     * @return the stored text, or null when the key was never saved
     */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void save(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }
}
