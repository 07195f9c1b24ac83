/*
 * MSDK calls these methods with login, wake-up, share, relation and Weixin token-refresh results.
 * Each one forwards to AppActivity and adds only the branching on the result's flag.
 */
package org.cocos2dx.javascript;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.consts.CallbackFlag;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

/**
 * MSDK's observer: hands each SDK result to the AppActivity method written for it.
 */
public class MsdkCallback implements WGPlatformObserver {
	private AppActivity mActivity;

	public MsdkCallback(AppActivity activity) {
		mActivity = activity;
	}

	@Override
	public void OnLoginNotify(LoginRet ret) {
		Logger.d("OnLoginNotify flag: " + ret.flag);
		// The wait indicator stops and the result is passed on whatever the flag is; only a
		// successful login goes on to letUserLogin.
		mActivity.stopWaiting();
		mActivity.loginMsgCallback(ret);
		if (ret.flag == CallbackFlag.eFlag_Succ) {
			mActivity.letUserLogin();
		}
	}

	@Override
	public void OnWakeupNotify(LoginRet ret) {
		Logger.d("OnWakeupNotify flag: " + ret.flag);
		// A launch carrying a different account asks the player to choose, and a URL login starts
		// the wait indicator that OnLoginNotify stops. Other flags are ignored.
		if (ret.flag == CallbackFlag.eFlag_NeedSelectAccount) {
			mActivity.showDiffLogin();
		} else if (ret.flag == CallbackFlag.eFlag_UrlLogin) {
			mActivity.startWaiting();
		}
	}

	@Override
	public void OnShareNotify(int flag) {
		mActivity.onShareNotify(flag);
	}

	@Override
	public void OnRelationNotify(RelationRet relationRet) {
		mActivity.onRelationNotify(relationRet);
	}

	@Override
	public void OnRefreshWxTokenNotify(LoginRet ret) {
		// Every flag other than success is reported as a failure, and the result is not passed on.
		if (ret.flag == CallbackFlag.eFlag_Succ) {
			mActivity.wxRefreshTokenSucc(ret);
		} else {
			mActivity.wxRefreshTokenFail();
		}
	}
}
