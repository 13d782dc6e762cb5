/*
 * Wraps one private SharedPreferences file, named at construction, for reading and writing
 * strings. save uses commit, so it writes synchronously and returns whether the write succeeded.
 * getInstance returns the raw SharedPreferences for callers that need other value types.
 */
package com.ixnezo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences简单封装
 *
 */
public class PreferencesUtil {

    private SharedPreferences mPreferences;

    public PreferencesUtil(Context context, String name) {
        this.mPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean save(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static SharedPreferences getInstance(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
