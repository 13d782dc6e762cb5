package com.ixnezo.project.dao;

import android.content.Context;

import com.ixnezo.util.PreferencesUtil;

/**
 * Local SharedPreferences store: strings by (file, key), and the app version the guide was last shown for.
 */
public class LocalDao {

	public static final String SP_LOCAL = "sp_local";
	public static final String KEY_SAVE_VERSION = "save_version";

	private Context context;

	public LocalDao(Context context) {
		this.context = context;
	}

	public void saveString(String sp, String key, String value) {
		new PreferencesUtil(context, sp).save(key, value);
	}

	public String getString(String sp, String key, String def) {
		return new PreferencesUtil(context, sp).get(key, def);
	}

	public void remove(String sp, String key) {
		PreferencesUtil.getInstance(context, sp).edit().remove(key).commit();
	}

	/** 0 when nothing was saved yet. */
	public int getSaveVersion() {
		return PreferencesUtil.getInstance(context, SP_LOCAL).getInt(KEY_SAVE_VERSION, 0);
	}

	public void saveVersion(int version) {
		PreferencesUtil.getInstance(context, SP_LOCAL).edit().putInt(KEY_SAVE_VERSION, version).commit();
	}
}
