package com.tencent.connect;

import com.tencent.tauth.IUiListener;

/**
 * The SDK's switch for stopping an API. This build stops none.
 */
public class ApiGuard {
	public static boolean isBlocked(String api, IUiListener listener) {
		return false;
	}
}
