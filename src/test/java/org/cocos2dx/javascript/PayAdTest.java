/*
 * Drives the activity's static pay, reward-video and anti-cheat entry points against the Midas,
 * MSDK and Tangram stubs, then checks the JavaScript statements the activity emits and the log
 * lines the stubs write. The WGPlatform stub posts its login notifications to the main looper, so
 * most tests call idle() after a login. The Midas stub answers launchPay at once with a cancel, or
 * asks for a login when the request has no open id or key. Tests that change static Midas or ad
 * settings put them back afterwards.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.tencent.jzyx.bbc.R;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PayAdTest extends AppTestBase {
	/**
	 * Prefix of the statement for a cancelled payment. The stub sets resultCode to
	 * PAYRESULT_CANCEL and leaves realSaveNum at 0 and payChannel and provideState at -1, which
	 * are the next three values. Each test appends the last argument: a product id or an empty
	 * string.
	 */
	static final String UNPAID = "initiate.midasPayCallback(\"" + APMidasResponse.PAYRESULT_CANCEL + "\",\"0\",\"-1\",\"-1\",";

	/** What a pay request carries from the login, as the Midas stand-in logs it. */
	static String request(LoginRet r, String session) {
		// Rebuilds the middle of the stub's launchPay log line. For a QQ login the open key is the
		// token of type 2 (the QQ pay token); for WeChat it is type 3 (the WeChat access token).
		// The session is sessionType and sessionId joined by a colon, for example
		// kp_actoken:openid.
		return " offerId=" + AppActivity.MidasOfferId + " openId=" + r.open_id + " openKey=" + r.getTokenByType(r.platform == WeGame.QQPLATID ? 2 : 3)
				+ " session=" + session + " zoneId=" + AppActivity.ZoneId + " pf=" + WGPlatform.WGGetPf("");
	}

	static List<String> adCodes(int... codes) {
		List<String> statements = new ArrayList<>();
		for (int code : codes) {
			statements.add("initiate.rewardVideoAdCallback(\"" + code + "\");");
		}
		return statements;
	}

	@Test
	public void buyGameSendsTheQqLoginAndJsHearsTheUnpaidAnswer() {
		AppActivity.loginWithQQ();
		idle();
		AppActivity.buyGame("60");
		assertEquals(UNPAID + "\"\");", lastJs());
		assertTrue(logged("launchPay APMidasGameRequest env=" + AppActivity.env + request(record(), "kp_actoken:openid") + " saveValue=60 resId=" + R.drawable.fistful));
	}

	@Test
	public void buyMonthCardSendsTheWeixinLoginAndJsHearsItsProductOnce() {
		AppActivity.loginWithWX();
		idle();
		AppActivity.buyMonthCard("T20261218", "30", "month_card_30", "月卡");
		assertEquals(UNPAID + "\"month_card_30\");", lastJs());
		assertTrue(logged(request(record(), "wc_actoken:hy_gameid") + " saveValue=1 resId=" + R.drawable.fistful));
		AppActivity.buyGame("6");
		// A later game purchase ends with an empty product, so the month card's product id is not
		// carried over.
		assertEquals(UNPAID + "\"\");", lastJs());
	}

	@Test
	public void buyGoodsPicksTheIconByGoodsId() {
		AppActivity.loginWithQQ();
		// Pairs of a goods id and its expected resId; 191016 expects 0, the base request's
		// default.
		int[][] cases = {{191008, R.drawable.card}, {191012, R.drawable.gift}, {191016, 0}};
		for (int[] c : cases) {
			AppActivity.buyGoods(c[0], "prop_" + c[0], "https://game.example/goods");
			idle();
			assertTrue(logged("launchPay APMidasGoodsRequest env=" + AppActivity.env + request(record(), "kp_actoken:openid") + " saveValue= resId=" + c[1]));
		}
	}

	@Test
	public void payingWhileLoggedOutAsksJsToLogInAgain() {
		Runnable[] buys = {() -> AppActivity.buyGame("60"), () -> AppActivity.buyMonthCard("T1", "30", "month_card_30", "月卡"),
				() -> AppActivity.buyGoods(191008, "prop", "https://game.example/goods")};
		for (Runnable buy : buys) {
			// The positive button sets the login type to wechat, so it is cleared again before
			// each purchase.
			AppActivity.setAutoLoginType("");
			buy.run();
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("授权过期，请重新授权", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("initiate.msdkSwitchAccountLogin();", lastJs());
			assertEquals("wechat", AppActivity.getAutoLoginType());
		}
		assertFalse(logged("launchPay"));
		activity.MidasPayNeedLogin();
		// Three statements come from the dialog clicks and the fourth from calling the
		// pay-needs-login callback directly.
		assertEquals(4, js().stream().filter("initiate.msdkSwitchAccountLogin();"::equals).count());
	}

	@Test
	public void midasSettersChangeTheNextRequestAndBalanceSendsEightValues() {
		AppActivity.setMidasZoneId("7");
		AppActivity.setMidasOfferId("OFFER_7");
		AppActivity.setMidasEnv("test");
		try {
			AppActivity.loginWithQQ();
			idle();
			assertTrue(logged("init env=test offerId=OFFER_7 openId=" + record().open_id));
			AppActivity.buyGame("6");
			idle();
			// The trailing space keeps zoneId=7 from matching a longer zone id such as 70.
			assertTrue(logged("env=test offerId=OFFER_7") && logged("zoneId=7 "));
			AppActivity.midasGetBalanceM();
			LoginRet r = record();
			assertEquals("initiate.midasGetBalanceMCallback(\"OFFER_7\",\"" + r.open_id + "\",\"" + r.getTokenByType(2) + "\",\"kp_actoken\",\"openid\",\"7\",\""
					+ WGPlatform.WGGetPf("") + "\",\"" + WGPlatform.WGGetPfKey() + "\");", lastJs());
		} finally {
			// The setters are static, so their defaults are restored even when an assertion fails.
			AppActivity.setMidasZoneId("1");
			AppActivity.setMidasOfferId("YOUR_MIDAS_OFFER_ID");
			AppActivity.setMidasEnv("release");
		}
	}

	@Test
	public void rewardVideoPreloadsThenPlaysOnceAndExpires() {
		AppActivity.SetAdvertConfigID("AD_APP", "AD_POS");
		AppActivity.NewRewardVideoAD(1);
		assertEquals(adCodes(0, 1), js());
		assertFalse(AppActivity.IsNeedNewRewardVideoAD());
		AppActivity.ShowRewardVideoAD();
		assertEquals(adCodes(0, 1, 2, 3, 4, 6, 7), js());
		assertTrue(AppActivity.IsNeedNewRewardVideoAD());
		AppActivity.ToNewOneRewardVideoAD();
		assertEquals(adCodes(0, 1, 2, 3, 4, 6, 7, 0, 1), js());
		assertFalse(AppActivity.IsNeedNewRewardVideoAD());
		// The stub's ad lasts 1,800,000 ms. After idling 1,795,000 ms it has not expired, yet a
		// new ad is already needed, so the activity renews at least five seconds early.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).minusSeconds(5));
		assertTrue(AppActivity.IsNeedNewRewardVideoAD());
	}

	@Test
	public void rewardVideoShowsAsSoonAsItLoadsWhenAskedBefore() {
		AppActivity.SetAdvertConfigID("AD_APP", "AD_POS");
		AppActivity.NewRewardVideoAD(0);
		// With argument 0 the load is followed by the whole show sequence, with no
		// ShowRewardVideoAD call.
		assertTrue(js().containsAll(adCodes(0, 1, 2, 3, 4, 6, 7)));
		AppActivity.NewRewardVideoAD(1);
		AppActivity.ShowRewardVideoAD();
		assertEquals(2, js().stream().filter("initiate.rewardVideoAdCallback(\"7\");"::equals).count());
	}

	@Test
	public void rewardVideoWithoutAppIdReportsItsErrorAndLoadsCarryTheNordFlag() {
		AppActivity.SetRewardVideoCustom(5);
		AppActivity.SetAdvertConfigID("", "AD_POS");
		AppActivity.NewRewardVideoAD(1);
		// Reset right after the load so later loads carry no pass-through value.
		AppActivity.SetRewardVideoCustom(0);
		assertTrue(logged("passThrough={nord=5}"));
		List<String> statements = js();
		assertEquals("initiate.rewardVideoAdCallback(\"8\");", statements.get(0));
		assertTrue(statements.get(1).startsWith("initiate.rewardVideoAdReport(\"" + TangramRewardAD.ERROR_NO_ID + "\",\""));
		assertTrue(AppActivity.IsNeedNewRewardVideoAD());
	}

	@Test
	public void antiCheatStartsFollowsPauseResumeAndGetsTheWeixinUser() {
		assertTrue(logged("反外挂启动成功"));
		controller.pause();
		assertTrue(logged("onAppPause"));
		controller.resume();
		AppActivity.loginWithWX();
		idle();
		assertTrue(logged("onUserLogin accountType=2 openId=" + record().open_id) && logged("反外挂设置用户信息成功"));
	}
}
