/*
 * Stand-in for MSDK's sign-in, share and social platform: not MSDK, and no server is asked.
 * A login signs in a made-up account (open id, tokens and pf key are made then and kept); the
 * current login record and every account signed in so far are kept here, and each answer comes
 * from that state and from the input. Results reach the observers on the main looper.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.CallbackFlag;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.qq.ApiName;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WGPlatform {
	private static final long TOKEN_SECONDS = 7200;
	private static Activity game;
	private static Context context;
	private static MsdkBaseInfo baseInfo;
	private static WGPlatformObserver observer;
	private static WGRealNameAuthObserver realNameObserver;
	private static WGWebviewObserver webViewObserver;
	private static boolean webViewOpen = false;
	/** The signed-in account; null when nobody is signed in. */
	private static LoginRet record = null;
	/** The account a launch carried, waiting for WGSwitchUser. */
	private static LoginRet launchAccount = null;
	private static final List<PersonInfo> accounts = new ArrayList<PersonInfo>();

	public static void Initialized(Activity activity, MsdkBaseInfo info) {
		game = activity;
		context = activity.getApplicationContext();
		baseInfo = info;
		Logger.d("MSDK initialized: qqAppId " + info.qqAppId + ", wxAppId " + info.wxAppId);
	}

	public static boolean IsDifferentActivity(Activity activity) {
		return game != null && game != activity;
	}

	public static void onDestory(Activity activity) {
		if (game == activity) {
			game = null;
		}
	}

	public static void WGSetObserver(WGPlatformObserver platformObserver) {
		observer = platformObserver;
	}

	public static void WGSetRealNameAuthObserver(WGRealNameAuthObserver authObserver) {
		realNameObserver = authObserver;
	}

	public static void WGSetEmbeddedWebViewObserver(WGWebviewObserver webviewObserver) {
		webViewObserver = webviewObserver;
	}

	/** This stand-in asks for no permission and collects nothing, so these settings change nothing. */
	public static void WGSetPermission(int permission) {
	}

	public static void WGSetCouldCollectSensitiveInfo(boolean could) {
	}

	/**
	 * onRestart, onPause, onStop and onActivityResult do nothing in this stub. MSDK hands these
	 * events to its own modules, and hands activity results to the QQ and WeChat SDKs.
	 */
	public static void onRestart() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Coming back from an embedded web view means it was closed. */
	public static void onResume() {
		if (webViewOpen) {
			webViewOpen = false;
			post(() -> webViewObserver.OnEmbeddedWebViewClosed());
		}
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return intent != null && "hall".equals(intent.getStringExtra("platformId"));
	}

	/** A launch carries an account in the extras platformId ("wechat" or "qq") and openid. */
	public static boolean handleCallback(Intent intent) {
		String openId = intent == null ? null : intent.getStringExtra("openid");
		String platformId = intent == null ? null : intent.getStringExtra("platformId");
		if (TextUtils.isEmpty(openId) || !("wechat".equals(platformId) || "qq".equals(platformId))) {
			return false;
		}
		if (record != null && openId.equals(record.open_id)) {
			return true;
		}
		LoginRet launching = new LoginRet();
		launching.platform = "wechat".equals(platformId) ? WeGame.WXPLATID : WeGame.QQPLATID;
		launching.open_id = openId;
		launching.flag = record != null ? CallbackFlag.eFlag_NeedSelectAccount : CallbackFlag.eFlag_UrlLogin;
		launchAccount = launching;
		post(() -> observer.OnWakeupNotify(launching));
		if (record == null) {
			WGSwitchUser(true);
		}
		return true;
	}

	public static boolean WGSwitchUser(boolean switchToLaunchUser) {
		LoginRet launching = launchAccount;
		launchAccount = null;
		if (!switchToLaunchUser || launching == null) {
			return false;
		}
		signIn(launching.platform, launching.open_id);
		return true;
	}

	/**
	 * A platform login here signs in at once under a new random open id, so each call is a new
	 * account; MSDK instead opens QQ or WeChat for the user to authorize.
	 */
	public static void WGLogin(EPlatform platform) {
		if (platform != EPlatform.ePlatform_None) {
			signIn(platform.val(), newKey());
			return;
		}
		LoginRet ret = new LoginRet();
		WGGetLoginRecord(ret);
		post(() -> observer.OnLoginNotify(ret));
	}

	/**
	 * No QR code is shown in this stub; the account is signed in directly, unlike MSDK, which
	 * displays a code to scan.
	 */
	public static void WGQrCodeLogin(EPlatform platform) {
		signIn(platform.val(), newKey());
	}

	public static boolean WGLogout() {
		record = null;
		launchAccount = null;
		return true;
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		if (record == null) {
			ret.flag = CallbackFlag.eFlag_Local_Invalid;
			return;
		}
		copy(record, ret);
	}

	public static String WGGetPf(String gameCustomInfo) {
		if (record == null) {
			return "";
		}
		String pf = (record.platform == WeGame.QQPLATID ? "desktop_m_qq-" : "wechat_wx-") + WGGetChannelId() + "-android";
		return TextUtils.isEmpty(gameCustomInfo) ? pf : pf + "-" + gameCustomInfo;
	}

	public static String WGGetPfKey() {
		return record == null ? "" : record.pf_key;
	}

	/** The manifest's CHANNEL_ID meta-data. */
	public static String WGGetChannelId() {
		Object channel = ConfigManager.getMetaData(context, "CHANNEL_ID");
		return channel == null ? "" : channel.toString();
	}

	/** Adds the signed-in account's open id, platform and app id, for a page that needs them. */
	public static String WGGetEncodeUrl(String url) {
		if (record == null) {
			return url;
		}
		String appId = record.platform == WeGame.QQPLATID ? baseInfo.qqAppId : baseInfo.wxAppId;
		return url + (url.contains("?") ? "&" : "?") + "openid=" + Uri.encode(record.open_id)
				+ "&platid=" + record.platform + "&appid=" + Uri.encode(appId);
	}

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		if (platform == EPlatform.ePlatform_None) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(platform == EPlatform.ePlatform_QQ ? "com.tencent.mobileqq" : "com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The api argument is ignored here: any API counts as supported whenever QQ is installed. MSDK
	 * checks the named API.
	 */
	public static boolean WGCheckApiSupport(ApiName api) {
		return WGIsPlatformInstalled(EPlatform.ePlatform_QQ);
	}

	public static void WGOpenUrl(String url) {
		game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * This stub opens the page in an outside activity and reports it closed on the next onResume;
	 * MSDK shows its own in-app web view.
	 */
	public static void WGOpenEmbeddedWebView(String url) {
		WGOpenUrl(url);
		webViewOpen = true;
	}

	public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen) {
		share(EPlatform.ePlatform_Weixin, imgData != null && imgDataLen > 0 && imgDataLen == imgData.length);
	}

	/**
	 * messageExt and mediaAction are dropped in this stub; MSDK sends them with the WeChat
	 * message.
	 */
	public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen, String messageExt, String mediaAction) {
		WGSendToWeixinWithPhoto(scene, mediaTagName, imgData, imgDataLen);
	}

	public static void WGSendToWeixin(String title, String desc, String mediaTagName, byte[] thumbImgData, int thumbImgDataLen, String messageExt) {
		share(EPlatform.ePlatform_Weixin, !TextUtils.isEmpty(title) && thumbImgData != null && thumbImgDataLen == thumbImgData.length);
	}

	public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
		share(EPlatform.ePlatform_QQ, imgFilePath != null && new File(imgFilePath).isFile());
	}

	public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen, String messageExt, String mediaTagName) {
		share(EPlatform.ePlatform_QQ, !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && imgUrl.length() == imgUrlLen);
	}

	public static boolean WGQueryQQMyInfo() {
		return queryRelation(WeGame.QQPLATID, true);
	}

	public static boolean WGQueryQQGameFriendsInfo() {
		return queryRelation(WeGame.QQPLATID, false);
	}

	public static boolean WGQueryWXMyInfo() {
		return queryRelation(WeGame.WXPLATID, true);
	}

	public static boolean WGQueryWXGameFriendsInfo() {
		return queryRelation(WeGame.WXPLATID, false);
	}

	public static void WGRefreshWXToken() {
		LoginRet ret = new LoginRet();
		if (record != null && record.platform == WeGame.WXPLATID) {
			record.token.set(0, new TokenRet(TokenRet.eToken_WX_Access, newKey(), expiry()));
			copy(record, ret);
		} else {
			ret.flag = CallbackFlag.eFlag_Error;
		}
		post(() -> observer.OnRefreshWxTokenNotify(ret));
	}

	private static void signIn(int platform, String openId) {
		boolean qq = platform == WeGame.QQPLATID;
		LoginRet ret = new LoginRet();
		ret.platform = platform;
		ret.open_id = openId;
		ret.pf_key = newKey();
		ret.token.add(new TokenRet(qq ? TokenRet.eToken_QQ_Access : TokenRet.eToken_WX_Access, newKey(), expiry()));
		ret.token.add(new TokenRet(qq ? TokenRet.eToken_QQ_Pay : TokenRet.eToken_WX_Refresh, newKey(), expiry()));
		boolean known = false;
		for (PersonInfo person : accounts) {
			known |= person.openId.equals(openId);
		}
		if (!known) {
			accounts.add(new PersonInfo(openId, (qq ? "QQ玩家" : "微信玩家") + (accounts.size() + 1), platform));
		}
		record = ret;
		LoginRet result = copy(ret, new LoginRet());
		post(() -> observer.OnLoginNotify(result));
		if (realNameObserver != null && ConfigManager.isRealNameAuth(context) != 0) {
			post(() -> realNameObserver.OnRealNameAuthNotify(result));
		}
	}

	private static void share(EPlatform platform, boolean inputOk) {
		int flag = CallbackFlag.eFlag_Succ;
		if (!inputOk) {
			flag = CallbackFlag.eFlag_Error;
		} else if (!WGIsPlatformInstalled(platform)) {
			flag = platform == EPlatform.ePlatform_QQ ? CallbackFlag.eFlag_QQ_NotInstall : CallbackFlag.eFlag_WX_NotInstall;
		}
		int shareFlag = flag;
		post(() -> observer.OnShareNotify(shareFlag));
	}

	/** Own info is the signed-in account; friends are the others signed in on that platform. */
	private static boolean queryRelation(int platform, boolean mine) {
		RelationRet ret = new RelationRet();
		if (record == null || record.platform != platform) {
			ret.flag = CallbackFlag.eFlag_Local_Invalid;
		} else {
			for (PersonInfo person : accounts) {
				if (person.platform == platform && mine == person.openId.equals(record.open_id)) {
					ret.persons.add(person);
				}
			}
		}
		post(() -> observer.OnRelationNotify(ret));
		return true;
	}

	private static LoginRet copy(LoginRet from, LoginRet to) {
		to.flag = from.flag;
		to.platform = from.platform;
		to.open_id = from.open_id;
		to.pf_key = from.pf_key;
		to.token = new ArrayList<TokenRet>(from.token);
		return to;
	}

	private static String newKey() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	private static long expiry() {
		return System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
