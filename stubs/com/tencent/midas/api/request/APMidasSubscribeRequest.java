/* Stand-in for Midas's subscription (month card) request: not Midas. */
package com.tencent.midas.api.request;

public class APMidasSubscribeRequest extends APMidasBaseRequest {
	public String serviceCode = "";
	public String serviceName = "";
	public String productId = "";
	public String remark = "";
	public String extras = "";

	public void setExtras(String extras) {
		this.extras = extras;
	}
}
