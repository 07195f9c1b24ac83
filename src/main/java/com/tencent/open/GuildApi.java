/*
 * Launches QQ guild create and join flows by handing a mqqguild URL to the QQ app through a VIEW
 * intent. Join and create first run a binding query over HTTP on a network thread, and its result
 * comes back on the main thread through dispatchComplete or dispatchError. The callback then
 * builds the URL with GuildUtils and passes it to openGuildUrl. Before any launch,
 * checkGuildOperation (or the inline checks in operateGuild) verifies the listener, the activity,
 * that QQ is installed and that QQ supports guilds, and checkGuildUrl verifies the required query
 * keys. Every failure is reported to the caller's listener as a UiError.
 */
package com.tencent.open;

import okhttp3.Response;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.ApiGuard;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.connect.common.Constants;
import com.tencent.open.guild.GuildUtils;
import com.tencent.open.log.SLog;
import com.tencent.open.network.HttpClient;
import com.tencent.open.utils.SystemUtils;
import com.tencent.open.utils.ThreadManager;
import com.tencent.open.utils.Util;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GuildApi extends BaseApi {
	public GuildApi(QQToken qqToken) {
		super(qqToken);
	}

	/**
	 * Takes a ready-made URL from param instead of building one. A null listener ends the call
	 * silently because there is nowhere to report. The checks run in a fixed order (guard,
	 * listener, input, URL keys, QQ installed, guild support), so the first one that fails decides
	 * the error code the listener gets.
	 */
	public void operateGuild(Map<String, String> param, Activity activity, IUiListener listener) {
		if (ApiGuard.isBlocked("GuildApi", listener)) {
			return;
		}
		if (listener == null) {
			SLog.e("GuildApi", "operateGuild error, listener is null");
			return;
		}
		if (param == null || param.isEmpty() || activity == null) {
			listener.onError(new UiError(-5, "", ""));
			SLog.i("GuildApi", "operateGuild error, param == null || param.isEmpty() || activity == null");
			return;
		}
		String url = param.get(Constants.KEY_GUILD_URL);
		if (!checkGuildUrl(url, listener)) {
			SLog.i("GuildApi", "operateGuild checkParamValid false");
			return;
		}
		if (!SystemUtils.isQQInstalled(activity)) {
			listener.onError(new UiError(-20, "", ""));
			SLog.i("GuildApi", "operateGuild error, qq not install");
			return;
		}
		if (!Util.isSupportGuildToQQ(activity)) {
			listener.onError(new UiError(-15, "手Q版本过低，请下载安装最新版手Q", ""));
			SLog.i("GuildApi", "operateGuild cancel, qqver below 8.8.0");
			return;
		}
		// The intent is restricted to the QQ package with setPackage, so only QQ can resolve the
		// mqqguild URL; pkg_name tells it which app started the flow.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage("com.tencent.mobileqq");
		intent.putExtra("for_result", false);
		intent.putExtra("pkg_name", activity.getPackageName());
		startAssistActivity(activity, 10113, intent, false);
	}

	/**
	 * Returns at once, and the lookup and the listener callback happen later. orgId and wordId are
	 * sent as org_id and word_id.
	 */
	public void queryGuildInfo(String orgId, String wordId, IUiListener listener) {
		ThreadManager.executeOnNetWorkThread(new Runnable() {
			@Override
			public void run() {
				requestGuildInfo(orgId, wordId, listener);
			}
		});
	}
	/**
	 * Needs both guild_id and zone_id in param; guild_id goes into the binding query as org_id and
	 * zone_id as word_id.
	 */
	public void joinGuild(final Activity activity, final Map<String, String> param, final String from, final IUiListener listener) {
		if(!checkGuildOperation(activity, listener)) {
			return;
		}
		if (param == null) {
			listener.onError(new UiError(-5, "param is null", ""));
			return;
		}
		final String guildId = param.get("guild_id");
		String zoneId = param.get("zone_id");
		if (guildId == null || zoneId == null) {
			listener.onError(new UiError(-5, "guild_id or zone_id is null", ""));
			return;
		}
		queryGuildInfo(guildId, zoneId, new DefaultUiListener() {
			@Override
			public void onComplete(Object response) {
				try {
					// parseGuildOpenId receives the caller's listener, and a null result stops the
					// flow before any URL is built.
					String guildOpenid = GuildUtils.parseGuildOpenId((String) response, listener);
					if (guildOpenid == null) {
						return;
					}
					// Copying into a TreeMap hands GuildUtils the parameters sorted by key,
					// whatever Map type the caller passed.
					TreeMap<String, String> realParam = new TreeMap<>(param);
					String urlJoin = GuildUtils.buildJoinUrl(guildOpenid, realParam, activity.getPackageName(), mToken.getOpenId(), mToken.getAppId(), from);
					openGuildUrl(activity, listener, urlJoin);
				} catch (Exception e) {
					SLog.e("GuildApi", "Exception", e);
					// Calls this wrapper's own onError, which forwards to the caller's listener,
					// so a cast or parse failure still reaches it as code -4.
					onError(new UiError(-4, "服务器返回数据格式有误!", ""));
				}
			}
			@Override
			public void onError(UiError e) {
				listener.onError(e);
			}
			@Override
			public void onCancel() {
				listener.onCancel();
			}
			@Override
			public void onWarning(int code) {
				listener.onWarning(code);
			}
		});
	}

	/**
	 * Creation goes ahead only when the binding query answers ret 31001. Any other ret, including
	 * 0, reaches the listener as an error with the raw response as its message.
	 */
	public void createGuild(final Activity activity, final Map<String, String> param, final String from, final IUiListener listener) {
		if(!checkGuildOperation(activity, listener)) {
			return;
		}
		if (param == null) {
			listener.onError(new UiError(-5, "param is null", ""));
			return;
		}
		String guildId = param.get("guild_id");
		String zoneId = param.get("zone_id");
		if (guildId == null || zoneId == null) {
			listener.onError(new UiError(-5, "guild_id or zone_id is null", ""));
			return;
		}
		queryGuildInfo(guildId, zoneId, new DefaultUiListener() {
			@Override
			public void onComplete(Object response) {
				int ret = GuildUtils.parseRet((String) response);
				SLog.i("GuildApi", "operateGuild ret: " + ret + ", response: " + response);
				if (ret == 31001) {
					realCreateGuild(activity, param, from, listener);
				} else if (ret == 0) {
					listener.onError(new UiError(ret, (String) response, ""));
				} else {
					listener.onError(new UiError(ret, (String) response, ""));
				}
			}
			@Override
			public void onError(UiError e) {
				listener.onError(e);
			}
			@Override
			public void onCancel() {
				SLog.i("GuildApi", "createGuild onCancel");
				listener.onCancel();
			}
			@Override
			public void onWarning(int code) {
				SLog.i("GuildApi", "createGuild onWarning code: " + code);
				listener.onWarning(code);
			}
		});
	}

	/**
	 * Public as well as called from createGuild's callback, so it repeats checkGuildOperation to
	 * give a direct call the same validation.
	 */
	public void realCreateGuild(final Activity activity, final Map<String, String> param, final String from, final IUiListener listener) {
		if(!checkGuildOperation(activity, listener)) {
			return;
		}
		TreeMap<String, String> realParam = new TreeMap<>(param);
		String urlCreate = GuildUtils.buildCreateUrl(realParam, mToken.getOpenId(), activity.getPackageName(), mToken.getAppId(), from);
		openGuildUrl(activity, listener, urlCreate);
	}

	/**
	 * Validates the built URL with checkGuildUrl, then launches it exactly as operateGuild does.
	 */
	private void openGuildUrl(Activity activity, IUiListener listener, String url) {
		if(!checkGuildUrl(url, listener)) {
			SLog.i("GuildApi", "operateGuild checkParamValid false");
			return;
		}
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage("com.tencent.mobileqq");
		intent.putExtra("for_result", false);
		intent.putExtra("pkg_name", activity.getPackageName());
		startAssistActivity(activity, 10113, intent, false);
	}

	// Runs on the network thread; results are delivered on the main thread.
	private void requestGuildInfo(String orgId, String wordId, IUiListener listener) {
		try {
			if (ApiGuard.isBlocked("GuildApi", listener)) {
				return;
			}
			// The appid, openid and access token come from mToken; String.format inserts every
			// value as given.
			String url = String.format("https://graph.qq.com/org/bind/query?appid=%s&org_id=%s&word_id=%s&openid=%s&openkey=%s", mToken.getAppId(), orgId, wordId, mToken.getOpenId(), mToken.getAccessToken());
			Response response = HttpClient.getInstance().newRequest(url).execute();
			// The trpc headers are checked before the HTTP status. A non-zero trpc-ret wins over
			// trpc-func-ret, and both win over an unsuccessful status: for example ret 0, func-ret
			// 5 and a successful status report code 5 with trpc-error-msg as detail.
			String errorMsg = response.header("trpc-error-msg");
			int ret = Util.parseIntValue(response.header("trpc-ret"), 0);
			if (ret != 0) {
				dispatchError(new UiError(ret, "未知错误!", errorMsg), listener);
				return;
			}
			int funcRet = Util.parseIntValue(response.header("trpc-func-ret"), 0);
			if (funcRet != 0) {
				dispatchError(new UiError(funcRet, "未知错误!", errorMsg), listener);
				return;
			}
			if (!response.isSuccessful()) {
				dispatchError(new UiError(response.code(), "未知错误!", response.message()), listener);
				return;
			}
			if (response.body() == null) {
				dispatchError(new UiError(response.code(), "服务器返回数据格式有误!", "empty response body"), listener);
				return;
			}
			dispatchComplete(response.body().string(), listener);
		} catch (Exception e) {
			UiError uiError = new UiError(-2, "网络连接异常，请检查后重试!", e.getMessage());
			dispatchError(uiError, listener);
			SLog.e("GuildApi", "Exception", e);
		}
	}

	/**
	 * Returns true only when every precondition holds. On every false result except the guard and
	 * a null listener, the listener has already received its UiError, so callers just return.
	 */
	private boolean checkGuildOperation(Activity activity, IUiListener listener) {
		if (ApiGuard.isBlocked("GuildApi", listener)) {
			return false;
		}
		if (listener == null) {
			SLog.e("GuildApi", "checkOperationParam error, listener is null");
			return false;
		}
		if (activity == null) {
			listener.onError(new UiError(-5, "activity is null", ""));
			SLog.i("GuildApi", "checkOperationParam error, activity == null");
			return false;
		}
		if (!SystemUtils.isQQInstalled(activity)) {
			listener.onError(new UiError(-20, "", ""));
			SLog.i("GuildApi", "checkOperationParam error, qq not install");
			return false;
		}
		if (!Util.isSupportGuildToQQ(activity)) {
			listener.onError(new UiError(-15, "手Q版本过低，请下载安装最新版手Q", ""));
			SLog.i("GuildApi", "checkOperationParam cancel, qq ver below 8.8.0");
			return false;
		}
		return true;
	}

	/**
	 * Reports to the listener and returns false for an empty URL, a missing openid key, missing
	 * create or join keys or a parse exception, so the caller sends no error of its own.
	 */
	private boolean checkGuildUrl(String url, IUiListener listener) {
		if (TextUtils.isEmpty(url)) {
			SLog.i("GuildApi", "operateGuild error, url is empty");
			listener.onError(new UiError(-5, "url is empty", ""));
			return false;
		}
		// Only create/join guild urls need their parameters checked; any other url passes.
		if (url.startsWith("mqqguild://guild/create") || url.startsWith("mqqguild://guild/join")) {
			try {
				Set<String> keySet = parseUrlParams(url);
				if (!keySet.contains("openid")) {
					listener.onError(new UiError(-21, "请先使用手Q登录", ""));
					return false;
				}
				// Tested again because the outer condition accepts both prefixes.
				if (url.startsWith("mqqguild://guild/create") ? hasCreateParams(keySet) : hasJoinParams(keySet)) {
					return true;
				}
				listener.onError(new UiError(-5, "", ""));
			} catch (Exception e) {
				SLog.e("GuildApi", "Exception", e);
				listener.onError(new UiError(-5, e.getMessage(), ""));
			}
			return false;
		}
		return true;
	}

	/**
	 * Join needs every key that create needs plus openid and guild_openid; openid was already
	 * confirmed by checkGuildUrl before this is called.
	 */
	private boolean hasJoinParams(Set<String> keySet) {
		return keySet.contains("appid") &&
				keySet.contains("from") &&
				keySet.contains("guild_id") &&
				keySet.contains("openid") &&
				keySet.contains("guild_openid");
	}

	private boolean hasCreateParams(Set<String> keySet) {
		return keySet.contains("appid") &&
				keySet.contains("from") &&
				keySet.contains("guild_id");
	}

	// Collects the names of the query parameters that carry a value.
	private Set<String> parseUrlParams(String url) {
		// Everything after the first '?' is split on '&'; with no '?', indexOf gives -1 and the
		// whole URL is parsed. For example, "...?appid=1&from=a" yields {appid, from}, and an item
		// that does not split into two parts is ignored.
		String[] kvItems = url.substring(url.indexOf("?") + 1).split("&");
		Set<String> keySet = new HashSet<>();
		for (String item : kvItems) {
			String[] split = Util.splitStrByFirstMet(item, "=");
			if (split.length == 2) {
				keySet.add(split[0]);
			}
		}
		return keySet;
	}

	/**
	 * Calls straight through when already on the main thread and otherwise posts to the main
	 * handler, so onError always runs on the main thread.
	 */
	private static void dispatchError(final UiError uiError, final IUiListener listener) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			listener.onError(uiError);
			return;
		}
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onError(uiError);
			}
		});
	}

	/**
	 * Same thread rule as dispatchError, applied to the success result.
	 */
	private static void dispatchComplete(final Object result, final IUiListener listener) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			listener.onComplete(result);
			return;
		}
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(result);
			}
		});
	}
}
