/*
 * Reads and writes strings and first-open flags in one private preferences file, fetched from the
 * application context on each call. Writes use apply, so they are saved asynchronously.
 */
package droid.frame.utils.android;

import android.content.Context;
import android.content.SharedPreferences;

import droid.frame.App;

/**
 * 应用设置(SharedPreferences "app_pref")
 */
public class SharedPref {

	private static SharedPreferences pref() {
		return App.getContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
	}

	public static void put(String key, String value) {
		pref().edit().putString(key, value).apply();
	}

	/** 没有时返回null */
	public static String get(String key) {
		return pref().getString(key, null);
	}

	/** 是否第一次打开(没有记录时为true) */
	public static boolean isFirstOpen(String key) {
		// Flags are stored under "first_open_" plus the key, so flag "home" lives at
		// "first_open_home" and cannot clash with a plain string key "home".
		return pref().getBoolean("first_open_" + key, true);
	}

	public static void setFirstOpen(String key, boolean first) {
		pref().edit().putBoolean("first_open_" + key, first).apply();
	}
}
