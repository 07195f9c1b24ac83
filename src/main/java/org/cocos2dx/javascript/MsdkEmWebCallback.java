package org.cocos2dx.javascript;

import com.tencent.msdk.api.WGWebviewObserver;

/**
 * Tells the activity, and so JS, that the embedded web view was closed.
 */
public class MsdkEmWebCallback implements WGWebviewObserver {
	private AppActivity mActivity;

	public MsdkEmWebCallback(AppActivity activity) {
		mActivity = activity;
	}

	@Override
	public void OnEmbeddedWebViewClosed() {
		mActivity.onEmbeddedWebCallback();
	}
}
