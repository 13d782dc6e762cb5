package com.ixnezo.project.util;

import android.content.Context;

import com.ixnezo.util.PreferencesUtil;

/**
 * Response cache kept in the SharedPreferences file "sp_cache", one string per key.
 */
public class CacheUtils {

	public static final String SP_CACHE = "sp_cache";

	public static void setCache(Context context, String key, String value) {
		new PreferencesUtil(context, SP_CACHE).save(key, value);
	}

	/** null when nothing is cached under the key. */
	public static String getCache(Context context, String key) {
		return new PreferencesUtil(context, SP_CACHE).get(key, null);
	}
}
