/* Stand-in for MSDK's login token: not MSDK. expiration is in seconds since the epoch. */
package com.tencent.msdk.api;

public class TokenRet {
	public static final int eToken_QQ_Access = 1;
	public static final int eToken_QQ_Pay = 2;
	public static final int eToken_WX_Access = 3;
	public static final int eToken_WX_Refresh = 5;

	public final int type;
	public final String value;
	public final long expiration;

	public TokenRet(int type, String value, long expiration) {
		this.type = type;
		this.value = value;
		this.expiration = expiration;
	}
}
