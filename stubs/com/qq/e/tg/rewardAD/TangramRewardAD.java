/*
 * Stand-in for Tangram's rewarded video ad: not Tangram, and no ad is fetched or played. A load
 * with an app id and a placement id "loads" at once and expires after 30 minutes; showing plays
 * the ad's events once. Every event is posted on the main looper.
 */
package com.qq.e.tg.rewardAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TangramRewardAD {
	public static final int ERROR_NO_ID = 4001;
	private static final long VALID_MS = 30 * 60 * 1000;
	private final String appId;
	private final String posId;
	private final TangramRewardADListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LoadAdParams params;
	private long expireTimestamp = 0;
	private boolean shown = false;

	public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
		this.appId = appId;
		this.posId = posId;
		this.listener = listener;
	}

	public void setLoadAdParams(LoadAdParams loadAdParams) {
		params = loadAdParams;
	}

	public void loadAD() {
		Log.i("Tangram", "loadAD appId=" + appId + " posId=" + posId + " passThrough=" + (params == null ? null : params.getPassThroughInfo()));
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
			handler.post(() -> listener.onError(new AdError(ERROR_NO_ID, "appId or posId is empty")));
			return;
		}
		expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
		handler.post(listener::onADLoad);
		handler.post(listener::onADCached);
	}

	public void showAD() {
		if (shown || expireTimestamp == 0) {
			return;
		}
		shown = true;
		handler.post(listener::onADShow);
		handler.post(listener::onADExpose);
		handler.post(listener::onReward);
		handler.post(listener::onADComplete);
		handler.post(listener::onADClose);
	}

	public boolean hasShown() {
		return shown;
	}

	public long getExpireTimestamp() {
		return expireTimestamp;
	}
}
