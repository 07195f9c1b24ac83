/* Stand-in for Midas's pay answer: not Midas. */
package com.tencent.midas.api;

public class APMidasResponse {
	public static final int PAYRESULT_CANCEL = 2;
	public static final int PAYSTATE_PAYCANCEL = 1;

	public int resultCode;
	public int realSaveNum;
	public int payChannel = -1;
	public int provideState = -1;
	public int payState;
	public String payReserve1 = "";
	public String extendInfo = "";

	public int getPayState() {
		return payState;
	}

	public String getPayReserve1() {
		return payReserve1;
	}

	public String getExtendInfo() {
		return extendInfo;
	}
}
