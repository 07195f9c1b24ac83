/* Stand-in for MSDK's configuration: not MSDK. Settings are the manifest's application meta-data. */
package com.tencent.msdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigManager {
	/** MSDK_REAL_NAME_AUTH: 0 off, 1 on with MSDK's own UI (the default), 2 on with the game's UI. */
	public static int isRealNameAuth(Context context) {
		Object value = getMetaData(context, "MSDK_REAL_NAME_AUTH");
		return value == null ? 1 : Integer.parseInt(value.toString());
	}

	public static Object getMetaData(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
