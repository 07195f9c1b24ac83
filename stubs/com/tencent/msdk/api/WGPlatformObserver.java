/* Stand-in for MSDK's result observer: not MSDK. Called on the main thread. */
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	/** A launch that carries an account: ret.flag is eFlag_NeedSelectAccount or eFlag_UrlLogin. */
	void OnWakeupNotify(LoginRet ret);

	void OnShareNotify(int flag);

	void OnRelationNotify(RelationRet relationRet);

	void OnRefreshWxTokenNotify(LoginRet ret);
}
