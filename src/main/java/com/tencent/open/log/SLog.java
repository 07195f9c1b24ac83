/*
 * Thin wrappers that pass the tag, message and any throwable straight to Android's Log.
 */
package com.tencent.open.log;

import android.util.Log;

public class SLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
