package com.tencent.open.network;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The SDK's HTTP client, over OkHttp.
 */
public class HttpClient {
	private static HttpClient mInstance;
	private final OkHttpClient mClient = new OkHttpClient();

	public static synchronized HttpClient getInstance() {
		if (mInstance == null) {
			mInstance = new HttpClient();
		}
		return mInstance;
	}

	/** A GET of url; execute() runs it on the calling thread. */
	public Call newRequest(String url) {
		return mClient.newCall(new Request.Builder().url(url).build());
	}
}
