package com.tencent.tauth;

/**
 * Receives the outcome of an SDK call.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();

	void onWarning(int code);
}
