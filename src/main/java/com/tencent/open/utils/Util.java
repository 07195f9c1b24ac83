/*
 * Helpers for the guild check: reading QQ's installed version and comparing dotted version strings
 * part by part, plus forgiving int parsing and a split at the first separator.
 */
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Util {
	/** QQ supports guilds from 8.8.0 on. */
	public static boolean isSupportGuildToQQ(Context context) {
		PackageInfo info = SystemUtils.getPackageInfo(context, SystemUtils.QQ_PACKAGE_NAME);
		// A missing package or a null version name counts as unsupported; for example, "8.9.0"
		// passes and "8.7.9" fails.
		return info != null && info.versionName != null && compareVersion(info.versionName, "8.8.0") >= 0;
	}

	/**
	 * Any failure to parse, including a null value, returns defaultValue.
	 */
	public static int parseIntValue(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** Splits at the first separator: "a=b=c" gives {"a", "b=c"}; no separator gives {str}. */
	public static String[] splitStrByFirstMet(String str, String separator) {
		int index = str.indexOf(separator);
		if (index < 0) {
			return new String[] {str};
		}
		return new String[] {str.substring(0, index), str.substring(index + separator.length())};
	}

	/**
	 * Missing or non-numeric parts count as 0, so "8.8" equals "8.8.0". Only the sign of the
	 * result matters: "8.7.9" against "8.8.0" stops at the second part with 7 - 8 = -1.
	 */
	private static int compareVersion(String version, String other) {
		String[] a = version.split("\\.");
		String[] b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parseIntValue(a[i], 0) : 0;
			int y = i < b.length ? parseIntValue(b[i], 0) : 0;
			if (x != y) {
				return x - y;
			}
		}
		return 0;
	}
}
