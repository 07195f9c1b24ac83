/* Stand-in for MSDK's logger: not MSDK. Writes to the Android log, tag MSDK unless one is given. */
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
	public static void d(Object msg) {
		Log.d("MSDK", String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
