package com.jalbedor.utils;

/**
 * Logs the app's messages under its own tag.
 */
public class Log {
	private static final String TAG = "B-Secure";

	public static void v(String msg) {
		android.util.Log.v(TAG, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
