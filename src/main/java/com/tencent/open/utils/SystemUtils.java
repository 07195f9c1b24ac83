/*
 * Tells whether QQ is installed by asking the package manager for its package info; a package that
 * is not found becomes null, which callers test for.
 */
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtils {
	public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

	public static boolean isQQInstalled(Context context) {
		return getPackageInfo(context, QQ_PACKAGE_NAME) != null;
	}

	/**
	 * Package-private and also used by Util to read QQ's version name.
	 */
	static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
