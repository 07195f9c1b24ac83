/* Stand-in for MSDK's login record: not MSDK. */
package com.tencent.msdk.api;

import com.tencent.msdk.WeGame;

import java.util.ArrayList;

public class LoginRet {
	public int flag = 0;
	public int platform = 0;
	public String open_id = "";
	public String pf_key = "";
	public ArrayList<TokenRet> token = new ArrayList<TokenRet>();

	public String getTokenByType(int type) {
		for (TokenRet t : token) {
			if (t.type == type) {
				return t.value;
			}
		}
		return "";
	}

	public long getTokenExpireByType(int type) {
		for (TokenRet t : token) {
			if (t.type == type) {
				return t.expiration;
			}
		}
		return 0;
	}

	public String getAccessToken() {
		return getTokenByType(platform == WeGame.WXPLATID ? TokenRet.eToken_WX_Access : TokenRet.eToken_QQ_Access);
	}
}
