/* Stand-in for MSDK's names of QQ APIs whose support depends on the QQ app: not MSDK. */
package com.tencent.msdk.qq;

public enum ApiName {
	WGSendToQQWithPhoto
}
