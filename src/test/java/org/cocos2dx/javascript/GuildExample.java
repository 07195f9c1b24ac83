package org.cocos2dx.javascript;

import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.open.GuildApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * GuildApi example: in the running app, makes a QQToken and a GuildApi and runs each guild job
 * against the graph.qq.com stand-in (start it first, see README), printing what the listener
 * gets and the intent started. QQ 8.9.0 is installed on this host first, as on a player's phone.
 * Run: mvn -q test -Dtest=GuildExample
 */
public class GuildExample extends AppTestBase {
	@Test
	public void run() throws Exception {
		install("com.tencent.mobileqq", "8.9.0");
		GuildApi api = new GuildApi(new QQToken("1101234567", "OPENID_1", "ACCESS_TOKEN_1"));
		Map<String, String> org = new HashMap<>();
		org.put("guild_id", "1001");
		org.put("zone_id", "1");
		Rec rec = new Rec();
		api.operateGuild(Collections.singletonMap(Constants.KEY_GUILD_URL,
				"mqqguild://guild/join?appid=1101234567&from=example&guild_id=1001&guild_openid=G_OPENID_1001_1&openid=OPENID_1"), activity, rec);
		print("operateGuild", rec);
		api.joinGuild(activity, org, "example", rec = new Rec());
		print("joinGuild 1001/1", rec);
		api.createGuild(activity, org, "example", rec = new Rec());
		print("createGuild 1001/1 (bound)", rec);
		org.put("guild_id", "2001");
		api.createGuild(activity, org, "example", rec = new Rec());
		print("createGuild 2001/1 (not bound)", rec);
		api.queryGuildInfo("1001", "2", rec = new Rec());
		print("queryGuildInfo 1001/2", rec);
	}

	void print(String job, Rec rec) throws InterruptedException {
		Intent intent = await(rec);
		System.out.println(job + ":"
				+ (rec.response != null ? " onComplete " + rec.response : "")
				+ (rec.error != null ? " onError " + rec.error : "")
				+ (intent != null ? " started " + intent.getAction() + " " + intent.getDataString() + " in " + intent.getPackage() + " from " + intent.getStringExtra("pkg_name") : ""));
	}
}
