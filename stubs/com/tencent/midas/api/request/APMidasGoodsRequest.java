/* Stand-in for Midas's goods request: not Midas. setProdcutId is spelled as the callers spell it. */
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
	public String prodcutId = "";
	public String goodsTokenUrl = "";
	public int tokenType = 0;

	public void setProdcutId(String prodcutId) {
		this.prodcutId = prodcutId;
	}

	public void setGoodsTokenUrl(String goodsTokenUrl) {
		this.goodsTokenUrl = goodsTokenUrl;
	}

	public void setTokenType(int tokenType) {
		this.tokenType = tokenType;
	}
}
