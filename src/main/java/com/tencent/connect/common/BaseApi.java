package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

/**
 * Base of the SDK's APIs: keeps the token they act for and starts the QQ screens they hand over to.
 */
public class BaseApi {
	protected QQToken mToken;

	public BaseApi(QQToken token) {
		mToken = token;
	}

	protected void startAssistActivity(Activity activity, int requestCode, Intent intent, boolean forResult) {
		if (forResult) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}
}
