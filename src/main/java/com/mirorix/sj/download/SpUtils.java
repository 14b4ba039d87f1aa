/*
 * Lazy singleton over a private SharedPreferences file named sj_sdk, opened through the
 * application context; the first caller's context creates it and later contexts are ignored.
 * putBoolean writes with apply, which returns before the value reaches disk.
 */
package com.mirorix.sj.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences
 */
public class SpUtils {

    private static SpUtils instance;
    private final SharedPreferences preferences;

    private SpUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sj_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
