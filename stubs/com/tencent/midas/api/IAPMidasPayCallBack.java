/* Stand-in for Midas's pay callback: not Midas. */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
	void MidasPayCallBack(APMidasResponse response);

	void MidasPayNeedLogin();
}
