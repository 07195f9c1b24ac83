package com.tencent.tauth;

/**
 * An IUiListener that ignores every outcome; override the ones you need.
 */
public class DefaultUiListener implements IUiListener {
	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onWarning(int code) {
	}
}
