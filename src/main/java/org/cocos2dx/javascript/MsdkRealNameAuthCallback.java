/*
 * Receives MSDK's real-name check result and only logs its flag and open id. Nothing else in the
 * app is told.
 */
package org.cocos2dx.javascript;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGRealNameAuthObserver;
import com.tencent.msdk.tools.Logger;

/**
 * Logs the result of MSDK's real-name check.
 */
public class MsdkRealNameAuthCallback implements WGRealNameAuthObserver {
	@Override
	public void OnRealNameAuthNotify(LoginRet ret) {
		Logger.d("OnRealNameAuthNotify flag: " + ret.flag + ", open_id: " + ret.open_id);
	}
}
