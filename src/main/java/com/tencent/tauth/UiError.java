package com.tencent.tauth;

/**
 * A failed SDK call: its code, a message for the user and a detail for the developer.
 */
public class UiError {
	public final int errorCode;
	public final String errorMessage;
	public final String errorDetail;

	public UiError(int code, String message, String detail) {
		errorCode = code;
		errorMessage = message;
		errorDetail = detail;
	}

	@Override
	public String toString() {
		return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
	}
}
