/*
 * Stand-in for the TP2Sdk anti-cheat: not the anti-cheat, it checks nothing. It logs each call
 * (tag TP2Sdk) and refuses an empty app key or open id.
 */
package com.tencent.tersafe2;

import android.text.TextUtils;
import android.util.Log;

public class TP2Sdk {
	private static final String TAG = "TP2Sdk";

	public static int ioctl(String request) {
		Log.i(TAG, "ioctl " + request);
		return 0;
	}

	public static int initEx(int gameId, String appKey) {
		Log.i(TAG, "initEx gameId=" + gameId);
		return TextUtils.isEmpty(appKey) ? -1 : 0;
	}

	public static void onAppResume() {
		Log.i(TAG, "onAppResume");
	}

	public static void onAppPause() {
		Log.i(TAG, "onAppPause");
	}

	public static int onUserLogin(int accountType, int worldId, String openId, String roleId) {
		Log.i(TAG, "onUserLogin accountType=" + accountType + " openId=" + openId);
		return TextUtils.isEmpty(openId) ? -1 : 0;
	}
}
