package com.peldafen.universalclipboard.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	public static String AUTH_CODE = "authCode";
	public static String NAME = "name";
	public static String ACCOUNT_ID = "accountID";
	public static String EMAIL_ID = "emailID";
	public static String DEVICE_ID = "device_id";
	public static String SAVED_APP_VERSION = "appVersion";
	public static String IS_APP_ENABLED = "isappactive";
	public static String LONG_TEXTS = "longTexts";
	public static String GCM_ID = "gcmid";
	
	
	private static boolean isLoaded = false;
	private static SharedPreferences pref = null;
	private static Context context = null;


	public static String get(String key) {
		loadPreference();
		return pref.getString(key, null);
	}
	
	public static String get(String key, String defaultValue) {
		loadPreference();
		return pref.getString(key, defaultValue);
	}
	
	public static boolean getBoolean(String key) {
		loadPreference();
		return pref.getBoolean(key, false);
	}
	
	public static int getInt(String key) {
		loadPreference();
		return pref.getInt(key, 0);
	}
	
	public static float getFloat(String key) {
		loadPreference();
		return pref.getFloat(key, 0);
	}
	
	public static long getLong(String key) {
		loadPreference();
		return pref.getLong(key, 0);
	}
	
	public static long getLong(String key, long defaultValue) {
		loadPreference();
		return pref.getLong(key, defaultValue);
	}
	
	public static float getFloat(String key, float defaultValue) {
		loadPreference();
		return pref.getFloat(key, defaultValue);
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		loadPreference();
		return pref.getBoolean(key, defaultValue);
	}
	
	public static int getInt(String key, int defaultValue) {
		loadPreference();
		return pref.getInt(key, defaultValue);
	}
	
	private static void loadPreference() {
		if(!isLoaded) {
			if(context == null){
				throw new IllegalStateException("Context not set for preferences");
			}
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			isLoaded = true;
		}
	}
	
	public static void set(String key, String value) {
		loadPreference();
		pref.edit().putString(key, value).apply();
	}
	
	public static void set(String key, boolean value) {
		loadPreference();
		pref.edit().putBoolean(key, value).apply();
	}
	
	public static void set(String key, int value) {
		loadPreference();
		pref.edit().putInt(key, value).apply();
	}
	
	public static void set(String key, float value) {
		loadPreference();
		pref.edit().putFloat(key, value).apply();
	}
	
	public static void set(String key, long value) {
		loadPreference();
		pref.edit().putLong(key, value).apply();
	}
	
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		Preferences.context = context;
	}
	
	public static void clear() {
		clear (AUTH_CODE);
		clear (NAME);
		clear (ACCOUNT_ID);
		clear (EMAIL_ID);
		clear (IS_APP_ENABLED);
		clear (GCM_ID);
	}
	
	public static void clear(String key) {
		pref.edit().remove(key).apply();
	}
}
