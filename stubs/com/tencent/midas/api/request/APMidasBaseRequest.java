/* Stand-in for Midas's pay request: not Midas. The fields and setters every request shares. */
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
	public String offerId = "";
	public String openId = "";
	public String openKey = "";
	public String sessionId = "";
	public String sessionType = "";
	public String zoneId = "";
	public String pf = "";
	public String pfKey = "";
	public String acctType = "";
	public String saveValue = "";
	public int resId = 0;
	public boolean isCanChange = true;

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public void setPfKey(String pfKey) {
		this.pfKey = pfKey;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setIsCanChange(boolean isCanChange) {
		this.isCanChange = isCanChange;
	}
}
