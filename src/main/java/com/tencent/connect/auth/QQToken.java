package com.tencent.connect.auth;

/**
 * The app id and the QQ login (open id and access token) that SDK calls act for.
 */
public class QQToken {
	private final String mAppId;
	private final String mOpenId;
	private final String mAccessToken;

	public QQToken(String appId, String openId, String accessToken) {
		mAppId = appId;
		mOpenId = openId;
		mAccessToken = accessToken;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}
}
