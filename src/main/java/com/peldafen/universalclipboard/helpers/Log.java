/*
 * Writes the app's log lines under one tag, and only in a development build.
 */
package com.peldafen.universalclipboard.helpers;

public class Log {

	private static final String TAG = "UniClip";

	public static void e(Exception ex) {
		if (Functions.IS_DEVELOPMENT) {
			android.util.Log.e(TAG, String.valueOf(ex.getMessage()), ex);
		}
	}

	public static void e(String message) {
		if (Functions.IS_DEVELOPMENT) {
			android.util.Log.e(TAG, message);
		}
	}

	public static void d(String message) {
		if (Functions.IS_DEVELOPMENT) {
			android.util.Log.d(TAG, message);
		}
	}
}
