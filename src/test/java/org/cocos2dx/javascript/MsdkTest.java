/*
 * Tests the MSDK paths through AppActivity: QQ and Weixin login, auto-login, launches that carry
 * an account, Weixin token refresh, shares, relation queries, web views and platform queries. Most
 * checks compare what reached JS, read from the Cocos2dxJS log tag, with a string built from
 * MSDK's kept login record, so the expected text follows whatever that record holds. AppTestBase
 * logs out after every test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.CallbackFlag;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

public class MsdkTest extends AppTestBase {
	/** The nine values loginMsgCallback sends, built from the kept login record. */
	static String loginJs(String name, LoginRet r) {
		// The open key is token type 2 on QQ and type 3 on any other platform. The third value is
		// the first token's value and the ninth is always type 3's expiry.
		String openKey = r.platform == WeGame.QQPLATID ? r.getTokenByType(2) : r.getTokenByType(3);
		return "initiate." + name + "(\"" + r.flag + "\",\"" + r.open_id + "\",\"" + r.token.get(0).value + "\",\"" + r.platform + "\",\"" + openKey
				+ "\",\"" + AppActivity.ZoneId + "\",\"" + WGPlatform.WGGetPf("") + "\",\"" + WGPlatform.WGGetPfKey() + "\",\"" + r.getTokenExpireByType(3) + "\");";
	}

	@Test
	public void qqLoginReachesJsAndSetsUpAntiCheatAndMidasUntilLogout() {
		// lastJs idles the main looper before reading, so the login work queued there has reached
		// JS, and record() holds the new login.
		AppActivity.loginWithQQ();
		LoginRet ret = record();
		assertEquals(loginJs("msdkLoginCallback", ret), lastJs());
		// The log must show the user login passed on as accountType=1 with this open id, and an
		// init carrying an env.
		assertTrue(logged("onUserLogin accountType=1 openId=" + ret.open_id) && logged("init env="));
		assertEquals(1, AppActivity.getLoginRecord());
		assertEquals(WeGame.QQPLATID, AppActivity.getLoginPlatform());
		// A QQ login leaves the Weixin access token empty.
		assertEquals("", AppActivity.getWxAccessToken());
		// loginRetTokenTest resends the same nine values.
		AppActivity.loginRetTokenTest();
		assertEquals(loginJs("msdkLoginCallback", ret), lastJs());
		AppActivity.userLogoutReq();
		// After logout both the login record and the platform are 0, so their sum is checked.
		assertEquals(0, AppActivity.getLoginRecord() + AppActivity.getLoginPlatform());
		AppActivity.loginWithNone();
		// With nothing kept, auto-login reports eFlag_Local_Invalid.
		assertTrue(lastJs().startsWith("initiate.msdkLoginCallback(\"" + CallbackFlag.eFlag_Local_Invalid + "\",\""));
	}

	@Test
	public void weixinLoginWithoutTheAppUsesQrCodeAndAutoLoginKeepsTheAccount() {
		// No Weixin app is installed in this test, so the login takes the QR-code path.
		AppActivity.loginWithWX();
		LoginRet ret = record();
		assertEquals(loginJs("msdkLoginCallback", ret), lastJs());
		// getWxAccessToken joins the access token and its type 3 expiry with ';'.
		assertEquals(ret.getAccessToken() + ";" + ret.getTokenExpireByType(3), AppActivity.getWxAccessToken());
		// With a Weixin account kept, auto-login resends the same values.
		AppActivity.loginWithNone();
		assertEquals(loginJs("msdkLoginCallback", ret), lastJs());
	}

	@Test
	public void weixinGameCenterLaunchSetsWechatAndLogsInOnNewIntent() throws Exception {
		// The extras that a Weixin game-center launch carries.
		Intent gameCenter = new Intent().putExtra("messageExt", "WX_GameCenter").putExtra("platformId", "wechat");
		// Tears down the first activity so that a fresh launch sees these extras in its start-up.
		controller.pause().stop().destroy();
		controller = launch(gameCenter);
		assertEquals("wechat", AppActivity.getAutoLoginType());
		// The same extras arriving as a new intent log in on Weixin.
		controller.newIntent(gameCenter);
		assertEquals(loginJs("msdkLoginCallback", record()), lastJs());
		assertEquals(WeGame.WXPLATID, AppActivity.getLoginPlatform());
	}

	@Test
	public void launchWithAnAccountSignsItInOrLetsThePlayerChoose() {
		// A launch naming a QQ account, with nothing kept, shows the wait indicator and signs that
		// account in.
		controller.newIntent(new Intent().putExtra("platformId", "qq").putExtra("openid", "LOCAL_QQ"));
		idle();
		assertTrue(logged("startWaiting"));
		String local = record().open_id;
		assertEquals("LOCAL_QQ", local);
		// A different QQ account now makes the player choose, and the positive button keeps the
		// local account.
		controller.newIntent(new Intent().putExtra("platformId", "qq").putExtra("openid", "LAUNCHING_QQ"));
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(local, record().open_id);
		// Remembers how many statements JS already had, so only the ones this launch adds are
		// compared.
		int before = js().size();
		controller.newIntent(new Intent().putExtra("messageExt", "WX_GameCenter").putExtra("platformId", "wechat").putExtra("openid", "LAUNCHING_WX"));
		idle();
		// The neutral button switches to the launching Weixin account; JS then gets the
		// game-center notice, the switch notice and the login, in that order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("LAUNCHING_WX", record().open_id);
		assertEquals(Arrays.asList("initiate.msdkGameCenterLogin(\"wechat\");", "initiate.msdkSwitchAccountLogin();", loginJs("msdkLoginCallback", record())),
				js().subList(before, before + 3));
	}

	@Test
	public void refreshWxTokenRenewsOnlyAWeixinLogin() {
		// Without a Weixin login the refresh fails. After one it succeeds with a new access token,
		// and after a later QQ login it fails again.
		AppActivity.refreshWxToken();
		assertEquals("initiate.msdkWxRefreshTokenFail();", lastJs());
		AppActivity.loginWithWX();
		idle();
		String before = record().getAccessToken();
		AppActivity.refreshWxToken();
		assertEquals(loginJs("msdkWxRefreshTokenSucc", record()), lastJs());
		assertNotEquals(before, record().getAccessToken());
		AppActivity.loginWithQQ();
		AppActivity.refreshWxToken();
		assertEquals("initiate.msdkWxRefreshTokenFail();", lastJs());
	}

	@Test
	public void sharesReportTheirFlagToJs() throws Exception {
		// An 8x8 PNG written to the cache dir is the picture that is shared.
		File shot = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String dir = activity.getCacheDir() + "/screenshot/";
		// The photo shares leave a copy named shot.png in this dir, which is checked below.
		AppActivity.setScreenshotDir(dir);
		// Both clients are installed, so no share is refused for a missing app.
		install("com.tencent.mm", "8.0.40");
		install("com.tencent.mobileqq", "8.9.0");
		AppActivity.callWGSendToWeixinWithPhoto(shot.getPath(), "", "MSG_INVITE", "ext", 0);
		AppActivity.callWGSendToWeixinWithPhoto(shot.getPath(), "WECHAT_SNS_JUMP_APP", "MSG_INVITE", "ext", 1);
		// From here on, image data that cannot be decoded is treated as invalid instead of being
		// decoded anyway.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		AppActivity.callWGSendToWeixinWithPhoto(dir + "missing.png", "", "MSG_INVITE", "ext", 0);
		AppActivity.callWGSendToQQWithPhoto(shot.getPath(), 2);
		AppActivity.callWGSendToWeixin(dir + "missing.png", "邀请好友", "desc", "MSG_INVITE", "ext");
		File empty = new File(activity.getCacheDir(), "empty.png");
		empty.createNewFile();
		AppActivity.callWGSendToWeixin(empty.getPath(), "邀请好友", "desc", "MSG_INVITE", "ext");
		AppActivity.callWGSendToQQ(shot.getPath(), "", "邀请好友", "desc", "https://game.example/", 2);
		AppActivity.callWGSendToQQ("", "https://game.example/a.png", "邀请好友", "desc", "https://game.example/", 1);
		// Eight shares were sent but seven statements are expected, all with flag 0, even for
		// missing or empty images. js() returns every statement since launch, so nothing else may
		// have reached JS.
		assertEquals(Collections.nCopies(7, "initiate.msdkShareCallback(\"0\");"), js());
		assertTrue(new File(dir + "shot.png").isFile());
		shadowOf(activity.getPackageManager()).deletePackage("com.tencent.mobileqq");
		// With QQ removed, a QQ photo share reports eFlag_QQ_NotInstall.
		AppActivity.callWGSendToQQWithPhoto(shot.getPath(), 2);
		assertEquals("initiate.msdkShareCallback(\"" + CallbackFlag.eFlag_QQ_NotInstall + "\");", lastJs());
	}

	@Test
	public void relationsAnswerFromAccountsSignedInOnThatPlatform() {
		// Logs in on Weixin once and on QQ twice. The second QQ account is the current user, and
		// the first must be among its game friends, while neither the current user nor the Weixin
		// account may appear there.
		AppActivity.loginWithWX();
		idle();
		String weixin = record().open_id;
		AppActivity.loginWithQQ();
		idle();
		String friend = record().open_id;
		AppActivity.loginWithQQ();
		idle();
		String me = record().open_id;
		AppActivity.callWGQueryUserInfo();
		// The second value is 0 for the user's own info and 1 for friends; the JSON list travels
		// escaped inside a JS string.
		assertTrue(lastJs().startsWith("initiate.msdkRelationCallback(\"0\",\"0\",\"[{\\\"openId\\\":\\\"" + me + "\\\""));
		AppActivity.callWGQueryGameFriendsInfo();
		String friends = lastJs();
		assertTrue(friends.startsWith("initiate.msdkRelationCallback(\"0\",\"1\",\"[{") && friends.contains(friend));
		assertFalse(friends.contains(me) || friends.contains(weixin));
	}

	@Test
	public void webViewsOpenTheUrlAndTheEmbeddedOneReportsItsClose() {
		AppActivity.openWebView("https://game.example/notice");
		assertEquals("https://game.example/notice", shadowOf(activity).getNextStartedActivity().getDataString());
		// The embedded view opens as an ACTION_VIEW intent. Pausing and resuming the activity is
		// what reports the close to JS, carrying the 3 passed when it was opened.
		AppActivity.openEmbeddedWebView("https://game.example/event", 3);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://game.example/event", page.getAction() + " " + page.getDataString());
		controller.pause().resume();
		assertEquals("initiate.onEmbeddedWebCallback(\"3\");", lastJs());
	}

	@Test
	public void platformQueriesFollowThePackageManagerAndTheLogin() {
		// The installed checks follow the package manager, and nothing is installed at first.
		assertFalse(AppActivity.isInstalledQQ() || AppActivity.isInstalledWX());
		install("com.tencent.mobileqq", "8.9.0");
		install("com.tencent.mm", "8.0.40");
		assertTrue(AppActivity.isInstalledQQ() && AppActivity.isInstalledWX());
		assertEquals(AppActivity.getAppChannelId(), AppActivity.syncAndroidChannelId());
		assertFalse(activity.isCustomUI());
		AppActivity.loginWithQQ();
		// After a QQ login the encoded URL gets openid, platid=2 and appid appended as query
		// values.
		assertEquals("https://game.example/?openid=" + record().open_id + "&platid=2&appid=YOUR_QQ_APP_ID", AppActivity.getMSDKEncodeUrl("https://game.example/"));
	}
}
