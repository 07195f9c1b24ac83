/*
 * Stand-in for Midas billing: not Midas, and nothing is ever paid. launchPay logs the request it
 * gets, asks for a login when the request carries none, and otherwise answers that nothing was
 * paid. A subscription's answer is marked with extend info "5", as the month card's is.
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;

public class APMidasPayAPI {
	private static final String TAG = "Midas";
	private static String env = "release";

	public static void setEnv(String environment) {
		env = environment;
	}

	/** This stand-in always logs what it is asked, so that a run can read it. */
	public static void setLogEnable(boolean enable) {
	}

	public static void init(Activity activity, APMidasBaseRequest request) {
		Log.i(TAG, "init env=" + env + " offerId=" + request.offerId + " openId=" + request.openId);
	}

	public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
		Log.i(TAG, "launchPay " + request.getClass().getSimpleName() + " env=" + env + " offerId=" + request.offerId
				+ " openId=" + request.openId + " openKey=" + request.openKey + " session=" + request.sessionType + ":" + request.sessionId
				+ " zoneId=" + request.zoneId + " pf=" + request.pf + " saveValue=" + request.saveValue + " resId=" + request.resId);
		if (TextUtils.isEmpty(request.openId) || TextUtils.isEmpty(request.openKey)) {
			callBack.MidasPayNeedLogin();
			return;
		}
		APMidasResponse response = new APMidasResponse();
		response.resultCode = APMidasResponse.PAYRESULT_CANCEL;
		response.payState = APMidasResponse.PAYSTATE_PAYCANCEL;
		response.extendInfo = request instanceof APMidasSubscribeRequest ? "5" : "";
		callBack.MidasPayCallBack(response);
	}
}
