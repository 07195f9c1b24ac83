/*
 * Tests GuildApi's guild jobs against a binding-query server. The server is started as a separate
 * java process from target/classes for each test, and QQ 8.9.0 is installed by default.
 * operateGuild is checked for each refusal code, joinGuild and createGuild for the URL they open
 * or the answer they report, and queryGuildInfo for its calling thread and its error codes. Rec
 * and await from AppTestBase collect the listener's answer or first error, or the intent that was
 * started.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.open.GuildApi;

import graph.BindQueryServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** GuildApi against the graph.qq.com stand-in, run as its own process; the hosts file points the name here. */
public class GuildApiTest extends AppTestBase {
	/**
	 * The query keys that GuildUtils sorts ahead of guild_id (appid, then from); tests append the
	 * id and whichever sorted keys follow it.
	 */
	static final String APP = "appid=1101234567&from=game&guild_id=";
	Process server;
	/**
	 * This token's open id shows up in built URLs as openid=OPENID_1.
	 */
	GuildApi api = new GuildApi(new QQToken("1101234567", "OPENID_1", "KEY_1"));

	@Before
	public void serve() throws Exception {
		// Runs the server on this JVM's own java binary. Reading its first output line blocks
		// until the server writes it, so no test runs before that line appears.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "graph.BindQueryServer").start();
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// 8.9.0 is at or above the 8.8.0 guild minimum, so guild jobs go ahead unless a test
		// reinstalls or removes QQ.
		install("com.tencent.mobileqq", "8.9.0");
	}

	@After
	public void close() {
		// Each test's server process is killed when that test ends.
		server.destroy();
	}

	/**
	 * Builds the binding query's parameters; a null id is kept as a null value, which the tests
	 * expect to be rejected with -5.
	 */
	static Map<String, String> org(String guildId, String zoneId) {
		Map<String, String> param = new HashMap<>();
		param.put("guild_id", guildId);
		param.put("zone_id", zoneId);
		return param;
	}

	/**
	 * The error is read at once, without await, so each refusal must be reported before
	 * operateGuild returns.
	 */
	int operateError(String url) {
		Rec rec = new Rec();
		api.operateGuild(Collections.singletonMap(Constants.KEY_GUILD_URL, url), activity, rec);
		return rec.error.errorCode;
	}

	/**
	 * await polls until the listener hears something or an intent starts, so rec is read only
	 * after the server's answer.
	 */
	Rec query(GuildApi guildApi, String orgId, String wordId) throws InterruptedException {
		Rec rec = new Rec();
		guildApi.queryGuildInfo(orgId, wordId, rec);
		await(rec);
		return rec;
	}

	@Test
	public void operateGuildOpensTheUrlInQqOrReportsWhyNot() {
		// A ready-made join URL that includes openid. The started intent's data, QQ's package and
		// the caller's pkg_name extra make up the expected triple.
		String join = "mqqguild://guild/join?" + APP + "1001&guild_openid=G&openid=O";
		api.operateGuild(Collections.singletonMap(Constants.KEY_GUILD_URL, join), activity, new Rec());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(join + " com.tencent.mobileqq com.tencent.jzyx.bbc", intent.getDataString() + " " + intent.getPackage() + " " + intent.getStringExtra("pkg_name"));
		// Refusal codes: -5 for an empty URL, -21 when the URL lacks openid, -15 when QQ is below
		// 8.8.0 (here 8.7.9), and -20 once QQ is removed.
		assertEquals(-5, operateError(""));
		assertEquals(-21, operateError("mqqguild://guild/join?" + APP + "1001&guild_openid=G"));
		install("com.tencent.mobileqq", "8.7.9");
		assertEquals(-15, operateError(join));
		shadowOf(activity.getPackageManager()).deletePackage("com.tencent.mobileqq");
		assertEquals(-20, operateError(join));
	}

	@Test
	public void joinGuildOpensTheBoundGuildOrReportsTheAnswer() throws Exception {
		Rec rec = new Rec();
		// Org 1001 in zone 2 is bound, so the join URL carries guild_openid=G_OPENID_1001_2, with
		// every key sorted and pkg_name taken from this app.
		api.joinGuild(activity, org("1001", "2"), "game", rec);
		assertEquals("mqqguild://guild/join?" + APP + "1001&guild_openid=G_OPENID_1001_2&openid=OPENID_1&pkg_name=com.tencent.jzyx.bbc&zone_id=2", await(rec).getDataString());
		// Org 2001 is not bound: nothing starts, and the binding answer's ret reaches onError.
		api.joinGuild(activity, org("2001", "1"), "game", rec = new Rec());
		assertNull(await(rec));
		assertEquals(BindQueryServer.RET_NOT_BOUND, rec.error.errorCode);
		// A null map or a null zone_id fails with -5 before any query is made, and is read at once
		// without await.
		api.joinGuild(activity, null, "game", rec = new Rec());
		assertEquals(-5, rec.error.errorCode);
		api.joinGuild(activity, org("1001", null), "game", rec = new Rec());
		assertEquals(-5, rec.error.errorCode);
	}

	@Test
	public void createGuildOpensTheCreateUrlOnlyForAnUnboundOrg() throws Exception {
		Rec rec = new Rec();
		// Org 2001 is unbound, so create opens the create URL, which has no guild_openid.
		api.createGuild(activity, org("2001", "1"), "game", rec);
		assertEquals("mqqguild://guild/create?" + APP + "2001&openid=OPENID_1&pkg_name=com.tencent.jzyx.bbc&zone_id=1", await(rec).getDataString());
		// For bound org 1001, create starts nothing and reports errorCode 0 with the bound guild's
		// open id in the message.
		api.createGuild(activity, org("1001", "1"), "game", rec = new Rec());
		assertNull(await(rec));
		assertEquals(0, rec.error.errorCode);
		assertTrue(rec.error.errorMessage.contains("G_OPENID_1001_1"));
		// realCreateGuild skips the binding check and opens the create URL even for the bound org;
		// it is read without await, so it must start the activity before it returns.
		api.realCreateGuild(activity, org("1001", "1"), "game", new Rec());
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqguild://guild/create?" + APP + "1001&"));
		// A null map or a null guild_id fails with -5 before any query.
		api.createGuild(activity, null, "game", rec = new Rec());
		assertEquals(-5, rec.error.errorCode);
		api.createGuild(activity, org(null, "1"), "game", rec = new Rec());
		assertEquals(-5, rec.error.errorCode);
	}

	@Test
	public void queryGuildInfoAnswersOnTheMainThreadAndRanksItsErrors() throws Exception {
		// A bound org's raw JSON answer reaches onComplete on the main thread.
		Rec rec = query(api, "1001", "1");
		assertEquals("{\"ret\":0,\"msg\":\"ok\",\"guild_openid\":\"G_OPENID_1001_1\"}", rec.response);
		assertTrue(rec.onMain);
		// Errors in order: an empty app id gives the server's no-appid code and detail, an empty
		// access token its no-login code, an empty org id 400, and a dead server -2.
		rec = query(new GuildApi(new QQToken("", "OPENID_1", "")), "1001", "1");
		assertEquals(BindQueryServer.TRPC_RET_NO_APPID + " appid is required", rec.error.errorCode + " " + rec.error.errorDetail);
		assertTrue(rec.onMain);
		assertEquals(BindQueryServer.TRPC_FUNC_RET_NO_LOGIN, query(new GuildApi(new QQToken("1101234567", "OPENID_1", "")), "1001", "1").error.errorCode);
		assertEquals(400, query(api, "", "1").error.errorCode);
		// waitFor ensures the process has exited, so the last query cannot reach it.
		server.destroy();
		server.waitFor();
		assertEquals(-2, query(api, "1001", "1").error.errorCode);
	}
}
