/* Stand-in for MSDK's result flags: not MSDK. 0 is success, anything else is a failure. */
package com.tencent.msdk.consts;

public class CallbackFlag {
	public static final int eFlag_Succ = 0;
	public static final int eFlag_Error = -1;
	/** No login record is kept: nobody is signed in. */
	public static final int eFlag_Local_Invalid = -2;
	public static final int eFlag_QQ_NotInstall = 1001;
	public static final int eFlag_WX_NotInstall = 2000;
	/** A launch carries another account than the signed-in one: the player must choose. */
	public static final int eFlag_NeedSelectAccount = 3002;
	/** A launch carries an account and nobody is signed in: it is being signed in. */
	public static final int eFlag_UrlLogin = 3003;
}
