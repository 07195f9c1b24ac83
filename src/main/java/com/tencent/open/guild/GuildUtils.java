package com.tencent.open.guild;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the org binding query's answer and builds the mqqguild URLs that QQ opens.
 */
public class GuildUtils {
	/** The binding answer's ret: 0 bound, 31001 not bound; -4 when the answer is not JSON. */
	public static int parseRet(String response) {
		try {
			return new JSONObject(response).getInt("ret");
		} catch (Exception e) {
			return -4;
		}
	}

	/** The bound guild's open id, or null after reporting a bad or non-zero answer to listener. */
	public static String parseGuildOpenId(String response, IUiListener listener) {
		int ret = parseRet(response);
		if (ret != 0) {
			listener.onError(new UiError(ret, response, ""));
			return null;
		}
		String guildOpenId = "";
		try {
			guildOpenId = new JSONObject(response).optString("guild_openid");
		} catch (Exception e) {
			// parseRet has read this answer, so it is JSON.
		}
		if (TextUtils.isEmpty(guildOpenId)) {
			listener.onError(new UiError(-4, "服务器返回数据格式有误!", response));
			return null;
		}
		return guildOpenId;
	}

	public static String buildJoinUrl(String guildOpenId, TreeMap<String, String> param, String packageName, String openId, String appId, String from) {
		param.put("guild_openid", guildOpenId);
		return buildUrl("mqqguild://guild/join?", param, packageName, openId, appId, from);
	}

	public static String buildCreateUrl(TreeMap<String, String> param, String openId, String packageName, String appId, String from) {
		return buildUrl("mqqguild://guild/create?", param, packageName, openId, appId, from);
	}

	// Keys are in sorted order; a key without a value is left out, values are URL-encoded.
	private static String buildUrl(String prefix, TreeMap<String, String> param, String packageName, String openId, String appId, String from) {
		param.put("appid", appId);
		param.put("openid", openId);
		param.put("from", from);
		param.put("pkg_name", packageName);
		StringBuilder url = new StringBuilder(prefix);
		for (Map.Entry<String, String> entry : param.entrySet()) {
			if (!TextUtils.isEmpty(entry.getValue())) {
				url.append(url.length() > prefix.length() ? "&" : "").append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
			}
		}
		return url.toString();
	}
}
