/* Stand-in for MSDK's real-name check observer: not MSDK. Called on the main thread. */
package com.tencent.msdk.api;

public interface WGRealNameAuthObserver {
	void OnRealNameAuthNotify(LoginRet ret);
}
