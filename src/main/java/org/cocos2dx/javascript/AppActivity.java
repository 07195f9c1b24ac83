/*
 * Connects a Cocos2d-x JavaScript game to native Android services: MSDK login and friend queries,
 * Midas payments, image sharing to Weixin and QQ, rewarded video ads, TP2Sdk anti-cheat and
 * runtime permissions. JS calls the public static methods, which read the current MSDK login
 * record through WGPlatform.WGGetLoginRecord and act through the one activity kept in appActivity.
 * SDK results come back on callbacks, which build a call on the global JS object initiate and run
 * it on the GL thread through CallJSString. Much state is static and shared between calls
 * (auto-login type, zone and offer IDs, pending product ID, relation request type, ad flags), so
 * call order matters. For example, a relation query must come before onRelationNotify, and
 * NewRewardVideoAD must come before ShowRewardVideoAD.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.rewardAD.RewardResult;
import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.qq.e.tg.rewardAD.TangramRewardADData;
import com.qq.e.tg.rewardAD.TangramRewardADListener;
import com.tencent.jzyx.bbc.R;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.qq.ApiName;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.tersafe2.TP2Sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Implements the Midas pay callback so that it can pass itself to launchPay. It implements the
 * Tangram ad listener so that it can pass itself to each TangramRewardAD it builds. Every payment
 * result and ad event therefore returns to this activity.
 */
public class AppActivity extends Cocos2dxActivity implements IAPMidasPayCallBack, TangramRewardADListener {
	/**
	 * Set only in onCreate, and only when this activity is not a duplicate. Every static entry
	 * point dereferences it, so none may run before onCreate has kept an instance.
	 */
	private static AppActivity appActivity = null;
	protected static int platform = EPlatform.ePlatform_None.val();
	/**
	 * Read each time initMidas or a buy method builds a request, so setMidasOfferId must run
	 * before those calls for its value to be used.
	 */
	public static String MidasOfferId = "YOUR_MIDAS_OFFER_ID";
	/**
	 * Zone sent with every pay request and every login callback. setMidasZoneId replaces it at
	 * runtime.
	 */
	public static String ZoneId = "1";
	/**
	 * Midas environment names. env below takes index 2, "release", and initMidas passes it to
	 * APMidasPayAPI.setEnv.
	 */
	public static String selectEnvs[] = {"dev", "test", "release", "testing"};
	/**
	 * Display labels in the same order as selectEnvs, each name followed by a fixed suffix.
	 */
	public static String selectEnvsShow[] = {
			selectEnvs[0] + "环境",
			selectEnvs[1] + "环境",
			selectEnvs[2] + "环境",
			selectEnvs[3] + "环境" };
	public static String env = selectEnvs[2];
	/**
	 * copyImgToStorage appends a bare file name to this path, so the trailing slash is required.
	 */
	public static String screenshotDir = Environment.getExternalStorageDirectory ().getPath () +"/com.tencent.jzyx.bbc/screenshot/";
	public static boolean isShowNum = true;
	public static boolean isShowElse = true;
	/**
	 * -1 means no query is pending, 0 means the user's own info and 1 means game friends. Each
	 * query method sets it, and onRelationNotify reads it and resets it.
	 */
	public static int RelationRetType = -1; //请求人信息类型
	/**
	 * Platform id from the latest login callback. Relation queries use it to pick the Weixin or QQ
	 * call. It holds 0 until a login callback arrives.
	 */
	public static int LoginedPlatform = 0;
	/**
	 * Holds "wechat" when the launch intent came from the Weixin game center or when a payment
	 * asked for a new login. Each login callback clears it, and showDiffLogin reads it.
	 */
	public static String mAutoLoginType = "";
	/**
	 * Product of the month-card purchase in flight. MidasPayCallBack hands it to JS once and then
	 * clears it.
	 */
	public static String mProductId = "";

	public static String AD_APPID = "YOUR_AD_APP_ID";
	public static String AD_IEGID = "YOUR_AD_IEG_ID";
	/**
	 * Sent as the "nord" pass-through value on each new ad load, so a change affects only ads
	 * loaded afterwards.
	 */
	public static int adCustomFlag = 0;
	public static ProgressDialog mProgressDialog;
	public static ProgressDialog mAutoLoginWaitingDlg;
	public static boolean statisticsState = false;
	public static String statisticsPayOrder = "";
	public static String statisticsPayAmount = "";
	public static String statisticsPayServerId = "";
	public static String statisticsPayUserId = "";
	/**
	 * Set by onADLoad and cleared at the start of every NewRewardVideoAD, so it always describes
	 * the current rewardVideoAD.
	 */
	public static boolean adLoaded;
	public static boolean videoCached;
	/**
	 * 0 means show the ad as soon as it loads, and 1 means only preload it. onADLoad reads it.
	 */
	public static int preloadFlag;
	public static TangramRewardAD rewardVideoAD;
	/**
	 * Request codes that let onRequestPermissionsResult tell the initial batch request from a
	 * request for one target permission.
	 */
	public static int INIT_PERM_REQ_CODE = 1000;
	public static int DYNA_PERM_REQ_CODE = 1001;
	/**
	 * Chooses the reaction to a denial in onRequestPermissionsResult. Type 1 sends the user to
	 * settings and finishes the activity. Type 2 sends the user to settings only for targeted
	 * requests.
	 */
	public static int PERM_REQ_TYPE = 2;      //申请权限（1：一次申请；2：分步申请）。
	public static int EMBEDDED_CALL_TYPE = 0; //内嵌浏览器调用来源
	
	private String LANG = "java";
	private boolean isFirstLogin = false;
	/**
	 * Empty, so checkAndRequestPermission requests nothing and checkTargetPermission asks only for
	 * its target.
	 */
	String[] initPermissions = new String[] {};
	/**
	 * Scratch list that is cleared at the start of each checkAndRequestPermission call.
	 */
	List<String> mPermissionList = new ArrayList<String>();

	// ---------------------  lifecycle ----------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//反外挂
		TP2Sdk.ioctl("MTPDefenceLevel:M");
		// A result of 0 means success. Either way the outcome is only logged and startup
		// continues.
		int result = TP2Sdk.initEx(19287, "YOUR_TP2_APP_KEY");
		if (result == 0) {
			Logger.d("TP2Sdk", "反外挂启动成功～～～");
		} else {
			Logger.d("TP2Sdk", "反外挂启动失败～～～");
		}
		// Keeps the display on for as long as this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// When MSDK reports another game activity, this instance passes its intent to
		// handleCallback and finishes. appActivity is never assigned here, so static calls keep
		// using the earlier instance.
		if (WGPlatform.IsDifferentActivity(this)) {
			// 检测到重复的游戏Activity时直接结束
			Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			Logger.d(getIntent());
			WGPlatform.handleCallback(getIntent());
			finish();
			return;
		} else {
			appActivity = this;

		    // 初始化MSDK
		    MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		    baseInfo.qqAppId = "YOUR_QQ_APP_ID";
		    baseInfo.wxAppId = "YOUR_WX_APP_ID";
		    baseInfo.msdkKey = "YOUR_MSDK_KEY";
		    baseInfo.offerId = "YOUR_MIDAS_OFFER_ID";
		    // Initialization must come before registering the observers and before handleCallback
		    // below, which both go through the initialized platform.
		    WGPlatform.Initialized(appActivity, baseInfo);

			WGPlatform.WGSetPermission(16777215);

			// LANG is always "java", so the login, real-name and embedded-web observers are always
			// registered.
			if (LANG.equals("java")) {
		        WGPlatform.WGSetObserver(new MsdkCallback(appActivity));
				WGPlatform.WGSetRealNameAuthObserver(new MsdkRealNameAuthCallback()); //实名认证回调接口
				WGPlatform.WGSetEmbeddedWebViewObserver(new MsdkEmWebCallback(appActivity));
			}

	        mAutoLoginType = "";

			if (WGPlatform.wakeUpFromHall(getIntent())) {
				Logger.d("LoginPlatform is Hall");
				Logger.d(getIntent());
			} else {
				Logger.d("LoginPlatform is not Hall Create");
				Logger.d(getIntent());
				Intent data = getIntent();
				if (data != null) {
					try {
						// A missing extra makes getStringExtra return null, and .equals then
						// throws. The empty catch swallows that exception and leaves
						// mAutoLoginType empty.
						if (data.getStringExtra("messageExt").equals("WX_GameCenter")
								&& data.getStringExtra("platformId").equals("wechat")) {
							mAutoLoginType = "wechat";
						}
					} catch(Exception e) { }
				}
				WGPlatform.handleCallback(getIntent());
			}
			
			isFirstLogin = true;

	        // Android 6.0以下且开启统计时
	        if(Build.VERSION.SDK_INT < 23 && statisticsState) {

	        }
		}
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are the red, green, blue, alpha, depth and stencil bit sizes: an RGB565
		// surface with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// SDKWrapper keeps the view so that it can reach the GL surface that this method returns.
		SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView);

		return glSurfaceView;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		WGPlatform.onRestart();
	}

	@Override
	protected void onResume() {
		// MSDK and TP2Sdk receive each resume and pause so that their state follows the activity
		// lifecycle.
		super.onResume();
		//NOTE:MSDK API
		WGPlatform.onResume();
		TP2Sdk.onAppResume();

		if (isFirstLogin) {
			isFirstLogin = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		WGPlatform.onPause();
		TP2Sdk.onAppPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WGPlatform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WGPlatform.onDestory(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//NOTE:MSDK API
		WGPlatform.onActivityResult(requestCode, resultCode, data);		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.d("onNewIntent");
		super.onNewIntent(intent);

		// Unlike onCreate, the activity is already running here. A Weixin game-center intent with
		// no valid login record therefore starts Weixin login at once instead of waiting for JS.
		if (WGPlatform.wakeUpFromHall(intent)) {
			Logger.d("LoginPlatform is Hall onNewIntent ");
			Logger.d(intent);
		} else {
			Logger.d("LoginPlatform is not Hall onNewIntent");
			Logger.d(intent);

			// 从微信游戏中心拉起时需要额外的登录操作
			if (intent  != null) {
				try {
					if (intent.getStringExtra("messageExt").equals("WX_GameCenter")
							&& intent.getStringExtra("platformId").equals("wechat")) {
						mAutoLoginType = "wechat";
						if (AppActivity.getLoginRecord() == 0) {
							//未登录状态下，需要主动调用登录
							Logger.d("onNewIntent login with wx");
							AppActivity.loginWithWX();
						}
					}
				} catch(Exception e) {
	
				}
			}

			// Every intent that is not from the hall still goes to MSDK, including ones whose
			// extras were missing and made the check above throw.
			WGPlatform.handleCallback(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		// SDKWrapper hears each of these events before the Cocos2dxActivity base class handles it.
		SDKWrapper.getInstance().onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SDKWrapper.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SDKWrapper.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		SDKWrapper.getInstance().onStart();
		super.onStart();

	}
	public static int getNetworkState() {
		// Delegates to IntenetUtil with the kept activity as the context.
		return IntenetUtil.getNetworkState(appActivity);
	}

	//异账号提示
	public void showDiffLogin() {
		// Shown when the account that launched the game differs from the local one.
		// setCancelable(false) forces the player to pick one of the two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("异账号提示");
		builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
		builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(AppActivity.this, "选择使用本地账号", Toast.LENGTH_LONG).show();
				// Keeping the local account clears the auto-login type. It switches user with
				// false only when there is no valid login record.
				if (LANG.equals("java")) {
					setAutoLoginType("");
					if (getLoginRecord() == 0) {
						WGPlatform.WGSwitchUser(false);
					}
				}
			}
		});
		builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(AppActivity.this, "选择使用拉起账号", Toast.LENGTH_LONG).show();
				if (LANG.equals("java")) {
					// With a Weixin game-center launch, JS is told before the switch and again
					// after the switch. Other launches only call WGSwitchUser(true).
					if (getAutoLoginType().equals("wechat")) {
						appActivity.CallJSString("initiate.msdkGameCenterLogin(\"wechat\");");
					}
					WGPlatform.WGSwitchUser(true);
					if (getAutoLoginType().equals("wechat")) {
						appActivity.CallJSString("initiate.msdkSwitchAccountLogin();");
					}
				}
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	//登录成功后设置反外挂用户信息并初始化米大师
	public void letUserLogin() {
		// Reads the current login record. A nonzero flag means there is no valid login, so it logs
		// the user out and stops before anti-cheat or Midas setup.
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		Logger.d("flag: " + ret.flag);
		Logger.d("platform: " + ret.platform);
		if (ret.flag != 0) {
			Logger.d("UserLogin error!!!");
			letUserLogout();
			return;
		}

		int accountType;
		// Account type 1 is QQ, 2 is Weixin and 99 is any other platform. TP2Sdk receives it
		// together with the open_id.
		if (ret.platform == WeGame.QQPLATID) {
			Logger.d("QQ登录成功");
			accountType = 1;
		} else if (ret.platform == WeGame.WXPLATID) {
			Logger.d("微信登录成功");
			accountType = 2;
		} else {
			accountType = 99;
		}
		if (TP2Sdk.onUserLogin(accountType, 0, ret.open_id, "") == 0) {
			Logger.d("TP2Sdk", "反外挂设置用户信息成功～～～");
		} else {
			Logger.d("TP2Sdk", "反外挂设置用户信息失败～～～");
		}
		// Midas is initialized only here, after a valid login, because initMidas reads the open ID
		// and tokens from the login record.
		initMidas();
	}

	public void letUserLogout() {
		WGPlatform.WGLogout();
	}

	public void startWaiting() {
		Logger.d("startWaiting");
		// Dismisses any dialog still showing before the field is replaced, so that two waiting
		// dialogs never stack.
		stopWaiting();
		mAutoLoginWaitingDlg = new ProgressDialog(this);
		mAutoLoginWaitingDlg.setTitle("自动登录中...");
		mAutoLoginWaitingDlg.show();
	}

	public void stopWaiting() {
		Logger.d("stopWaiting");
		if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
			mAutoLoginWaitingDlg.dismiss();
		}
	}

	public EPlatform getPlatform() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		// A record flag of 0 means a valid login. Any other flag maps to ePlatform_None.
		if (ret.flag == 0) {
			return EPlatform.getEnum(ret.platform);
		}
		return EPlatform.ePlatform_None;
	}

	// ---------------------- msdk调用 ---------------------
    // 获取UID
	public static String getDeviceUID(){
		return "idunknown";
	}
	public static String getUniqueId(){ return "";}

    public static String getOaid() {
        return "";
    }

    public static String getDevice() {
        return "";
    }

	public static String getAndroidID(){ return "idunknown";}

	public static String getAppChannelId(){ return "1001";}

	public static String syncAndroidChannelId(){ return WGPlatform.WGGetChannelId();}

	public static String getAutoLoginType(){
		Logger.d("getAutoLoginType" + mAutoLoginType);
		return mAutoLoginType;
	}

	public static void setAutoLoginType(String loginType) {
		mAutoLoginType = loginType;
	}

	public static void resetAutoLoginType() {
		mAutoLoginType = "";
	}

	//请求登录态
	public static int getLoginRecord(){
		LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        // Inverts MSDK's convention for JS. A record flag of 0 (valid login) returns 1, and any
        // error flag returns 0.
        return ret.flag == 0 ? 1 : 0;
	}

	//返回登录平台
	public static int getLoginPlatform(){
		Logger.d("请求登录平台");
		LoginRet ret = new LoginRet();

        WGPlatform.WGGetLoginRecord(ret);
        // Returns 0 instead of a platform id whenever the record is not valid.
        return ret.flag == 0 ? ret.platform : 0;
	}

	//自定义界面
	public boolean isCustomUI() {
		// True only when ConfigManager.isRealNameAuth reports 2.
		if (ConfigManager.isRealNameAuth(this) == 2) return true;
		else return false;
	}

	//请求QQ登录
	public static void loginWithQQ(){
		Logger.d("请求QQ登录");
		// Allows collection of sensitive info before the QQ login. The setting stays in force
		// afterwards.
		WGPlatform.WGSetCouldCollectSensitiveInfo(true);
	   	Logger.d("设置权限，WGSetCouldCollectSensitiveInfo(true)");
	   	WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
	}

	public static void WGSetCouldCollectSensitiveInfo(boolean isState){
		WGPlatform.WGSetCouldCollectSensitiveInfo(isState);
	}

	//请求微信登录
	public static void loginWithWX(){
		Logger.d("请求微信登录");
		// With the Weixin app installed, login goes through the app. Otherwise it falls back to a
		// QR-code login.
		if (isInstalledWX()) {
			WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
		 } else {
			WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
		 }
	}

	//请求游客登录
	public static void loginWithYK(){
	 	Logger.d("请求游客登录");
	}

	//请求“无”登录方式
	public static void loginWithNone(){
		Logger.d("##调用自动登录");
		WGPlatform.WGLogin(EPlatform.ePlatform_None);
	}

	//请求登出
	public static void userLogoutReq(){
		Logger.d("请求登出");
		WGPlatform.WGLogout();
	}

	public static void onTest01(){
		Logger.d("onTest01");
		loginWithQQ();
	}

	public static void onTest02(){
		Logger.d("onTest02");
		loginWithWX();
	}

	public static void onTest03(){
		Logger.d("onTest03");
		buyGame("60");
	}
	
	//是否安装微信
	public static boolean isInstalledWX(){
		return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin);
	}

	//是否安装QQ
	public static boolean isInstalledQQ(){
		// The check itself first turns on sensitive-info collection, and that setting outlives
		// this call.
		WGPlatform.WGSetCouldCollectSensitiveInfo(true);
		return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ);
	}
    
	public static void openWebView(final String urlStr){
		WGPlatform.WGOpenUrl(urlStr);
	}

    //内嵌浏览器
    public static void openEmbeddedWebView(final String urlStr, final int callType) {
    	// Stores the caller type so that onEmbeddedWebCallback can report which caller opened the
    	// page.
    	EMBEDDED_CALL_TYPE = callType;
        WGPlatform.WGOpenEmbeddedWebView(urlStr);
    }

	//内嵌浏览器回调通知到游戏
	public void onEmbeddedWebCallback(){
		// Reports the stored caller type and resets it to 0. A second callback without a new open
		// therefore reports "0".
		String valueStr = "initiate.onEmbeddedWebCallback(\"" + EMBEDDED_CALL_TYPE + "\");";
		appActivity.CallJSString(valueStr);
		EMBEDDED_CALL_TYPE = 0;
	}

	public void loginMsgCallback(LoginRet ret) {
		int flag = ret.flag;
		String uid = ret.open_id;
		String token = "";
		int platform = ret.platform;
		LoginedPlatform = platform;
		// token is the first entry of ret.token, or "" when the list is empty.
		if (ret.token.size() !=0) {
			token = ret.token.get(0).value;
		}
		String openKey = "";
		// openKey is the type-2 token for QQ and the type-3 token for Weixin. Other platforms
		// leave it "".
		if (ret.platform == WeGame.QQPLATID) {
			openKey = ret.getTokenByType(2);        
		} else if (ret.platform == WeGame.WXPLATID) {
			openKey = ret.getTokenByType(3);
		}
		String zoneId = ZoneId;
		String pf = WGPlatform.WGGetPf("");
		String pfKey = WGPlatform.WGGetPfKey();
		// The type-3 token expiry goes to JS as argument 8 whatever the platform.
		long wxAccessTokenExpire = ret.getTokenExpireByType(3);

		// Clears the auto-login type so that a completed login is not treated as a pending
		// game-center launch.
		setAutoLoginType("");
		//emit message 
		String valueStr = "initiate.msdkLoginCallback(\"" + flag + "\","  //0 flag
				+ "\"" + escapeJsString(uid) + "\","  //1 uid
				+ "\"" + escapeJsString(token) + "\","  //2 token
				+ "\"" + platform + "\","  //3 platform
				+ "\"" + escapeJsString(openKey) + "\","  //4 openKey
				+ "\"" + escapeJsString(zoneId) + "\","  //5
				+ "\"" + escapeJsString(pf) + "\"," //6
				+ "\"" + escapeJsString(pfKey) + "\"," //7
				+ "\"" + wxAccessTokenExpire + "\"" //8
		    + ");";
		appActivity.CallJSString(valueStr);

		Logger.d("ret.valueStr" + valueStr);
	}

	public void wxRefreshTokenSucc(LoginRet ret) {
		int flag = ret.flag;
		String uid = ret.open_id;
		String token = "";
		int platform = ret.platform;
		LoginedPlatform = platform;
		if (ret.token.size() !=0) {
			token = ret.token.get(0).value;
		}
		String openKey = "";
		if (ret.platform == WeGame.QQPLATID) {
			openKey = ret.getTokenByType(2);
		} else if (ret.platform == WeGame.WXPLATID) {
			openKey = ret.getTokenByType(3);
		}
		String zoneId = ZoneId;
		String pf = WGPlatform.WGGetPf("");
		String pfKey = WGPlatform.WGGetPfKey();
		long wxAccessTokenExpire = ret.getTokenExpireByType(3);

		setAutoLoginType("");

		// Uses the same nine arguments in the same order as loginMsgCallback but calls
		// msdkWxRefreshTokenSucc. Keep both methods in step with JS.
		String valueStr = "initiate.msdkWxRefreshTokenSucc(\"" + flag + "\","  //0 flag
				+ "\"" + escapeJsString(uid) + "\","  //1 uid
				+ "\"" + escapeJsString(token) + "\","  //2 token
				+ "\"" + platform + "\","  //3 platform
				+ "\"" + escapeJsString(openKey) + "\","  //4 openKey
				+ "\"" + escapeJsString(zoneId) + "\","  //5
				+ "\"" + escapeJsString(pf) + "\"," //6
				+ "\"" + escapeJsString(pfKey) + "\"," //7
				+ "\"" + wxAccessTokenExpire + "\"" //8
				+ ");";
		appActivity.CallJSString(valueStr);
	}

	public static void loginRetTokenTest() {
		// Reads the stored login record instead of a callback result and sends it through
		// msdkLoginCallback. JS receives it exactly as it would a real login callback.
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		int flag = ret.flag;
		String uid = ret.open_id;
		String token = "";
		int platform = ret.platform;
		LoginedPlatform = platform;

		if (ret.token.size() !=0) {
			token = ret.token.get(0).value;
		}
		String openKey = "";
		if (ret.platform == WeGame.QQPLATID) {
			openKey = ret.getTokenByType(2);
		} else if (ret.platform == WeGame.WXPLATID) {
			openKey = ret.getTokenByType(3);
		}

		String zoneId = ZoneId;
		String pf = WGPlatform.WGGetPf("");
		String pfKey = WGPlatform.WGGetPfKey();
		long wxAccessTokenExpire = ret.getTokenExpireByType(3);

		setAutoLoginType("");
		//emit message
		String valueStr = "initiate.msdkLoginCallback(\"" + flag + "\","  //0 flag
				+ "\"" + escapeJsString(uid) + "\","  //1 uid
				+ "\"" + escapeJsString(token) + "\","  //2 token
				+ "\"" + platform + "\","  //3 platform
				+ "\"" + escapeJsString(openKey) + "\","  //4 openKey
				+ "\"" + escapeJsString(zoneId) + "\","  //5
				+ "\"" + escapeJsString(pf) + "\"," //6
				+ "\"" + escapeJsString(pfKey) + "\"," //7
				+ "\"" + wxAccessTokenExpire + "\"" //8
				+ ");";
		appActivity.CallJSString(valueStr);
	}

	public void wxRefreshTokenFail() {
		String valueStr = "initiate.msdkWxRefreshTokenFail();";
		appActivity.CallJSString(valueStr);
	}
	
	// -------------- midas ----------------------
	public void initMidas(){
		// Midas init uses the current login record, so it must run after login. letUserLogin calls
		// it at that point.
		APMidasGameRequest initRequest = new APMidasGameRequest();
		LoginRet lr = new LoginRet();
		WGPlatform.WGGetLoginRecord(lr);
		
		initRequest.offerId = MidasOfferId;
		initRequest.openId = lr.open_id;
		// QQ pairs its type-2 token with "kp_actoken"/"openid", and Weixin pairs its type-3 token
		// with "wc_actoken"/"hy_gameid". Any other platform leaves the key and session fields
		// unset.
		if (lr.platform == WeGame.QQPLATID) {
			initRequest.openKey = lr.getTokenByType(2);
			initRequest.sessionType = "kp_actoken";
			initRequest.sessionId = "openid";
		} else if (lr.platform == WeGame.WXPLATID) {
			initRequest.openKey = lr.getTokenByType(3);
			initRequest.sessionType = "wc_actoken";
			initRequest.sessionId = "hy_gameid";
		}
		initRequest.pf = WGPlatform.WGGetPf("");
		initRequest.pfKey = WGPlatform.WGGetPfKey();
		// The environment is set before init, so a later setMidasEnv takes effect only at the next
		// initMidas.
		APMidasPayAPI.setEnv(env);
		Logger.d("##当前midas环境 " + env);
		APMidasPayAPI.setLogEnable(false);
		APMidasPayAPI.init(appActivity, initRequest);
	}
		
	public static void buyGame(final String goldNum){
		final APMidasGameRequest request = new APMidasGameRequest();
		
		LoginRet lr = new LoginRet();
	   	WGPlatform.WGGetLoginRecord(lr);
	   	Logger.d("buyGame:" + goldNum + "," +lr.flag+","+ appActivity);
		// When the login record is not valid, no request is sent. The player gets a dialog that
		// cannot be cancelled, and its button asks JS for an account-switch login.
		if(lr.flag != 0){
			appActivity.runOnUiThread(
			   	    new Runnable(){
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(appActivity);
	        				builder.setMessage("授权过期，请重新授权");
	        				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    							mAutoLoginType = "wechat";
	    							appActivity.CallJSString("initiate.msdkSwitchAccountLogin();");
	    						}
	    					});
	        				builder.setCancelable(false);
							builder.show();
						}
					});
	    	}
		else{
			request.offerId = MidasOfferId;
			request.openId = lr.open_id;
			if (lr.platform == WeGame.QQPLATID) {
				request.openKey = lr.getTokenByType(2);
				request.sessionType = "kp_actoken";
				request.sessionId = "openid";
			} else if (lr.platform == WeGame.WXPLATID) {
				request.openKey = lr.getTokenByType(3);
				request.sessionType = "wc_actoken";
				request.sessionId = "hy_gameid";
			}
			request.zoneId = ZoneId;
			request.pf = WGPlatform.WGGetPf("");
			request.pfKey = WGPlatform.WGGetPfKey();
						
			request.acctType = "common";
			// goldNum is the amount of game currency, and isCanChange false keeps the player from
			// editing it in the pay UI.
			request.saveValue = goldNum;//购买游戏钻石个数
			request.resId = R.drawable.fistful;//图片资源ID
			request.isCanChange = false;//游戏币充值不能编辑
			// launchPay runs on the UI thread with this activity as the callback, so the outcome
			// arrives in MidasPayCallBack.
			appActivity.runOnUiThread(
	   	    new Runnable(){
				@Override
				public void run() {
					APMidasPayAPI.launchPay(appActivity, request, appActivity);
				}
			});


		}
	}

	public static void buyMonthCard(final String tid, final String goldNum, final String productId, final String productName){
		// Stored before the login check, so it is set even when the dialog path is taken.
		// MidasPayCallBack returns it only for a response whose extend info is "5".
		mProductId = productId;
		final APMidasSubscribeRequest request = new APMidasSubscribeRequest();

		LoginRet lr = new LoginRet();
		WGPlatform.WGGetLoginRecord(lr);
		Logger.d(String.format("buyMonthCard:tid=%s,goldNum=%s,productId=%s,productName=%s", tid, goldNum, productId, productName));
		if(lr.flag != 0){
			appActivity.runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(appActivity);
							builder.setMessage("授权过期，请重新授权");
							builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									mAutoLoginType = "wechat";
									appActivity.CallJSString("initiate.msdkSwitchAccountLogin();");
								}
							});
							builder.setCancelable(false);
							builder.show();
						}
					});
		}
		else{
			request.serviceCode = "monthcard";//服务代码
			request.remark = tid;//外部订单号
			request.productId = productId;//商品ID
			request.serviceName = productName;//服务名
			// The external order id tid goes in both remark and extras.
			request.setExtras(request.remark);//String 类型
			request.offerId = MidasOfferId;
			request.openId = lr.open_id;
			if (lr.platform == WeGame.QQPLATID) {
				request.openKey = lr.getTokenByType(2);
				request.sessionType = "kp_actoken";
				request.sessionId = "openid";
			} else if (lr.platform == WeGame.WXPLATID) {
				request.openKey = lr.getTokenByType(3);
				request.sessionType = "wc_actoken";
				request.sessionId = "hy_gameid";
			}
			request.zoneId = ZoneId;
			request.pf = WGPlatform.WGGetPf("");
			request.pfKey = WGPlatform.WGGetPfKey();
			request.acctType = "common";
			request.saveValue = "1";//为1
			request.resId = R.drawable.fistful;//图片资源ID
			request.isCanChange = false; //是否可以支付时候编辑/调整
			appActivity.runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							APMidasPayAPI.launchPay(appActivity, request, appActivity);
						}
					});


		}
	}

	public static void buyGoods(int goodsId, final String productId, final String tokenUrl) {
		final APMidasGoodsRequest request = new APMidasGoodsRequest();
		LoginRet lr = new LoginRet();
		WGPlatform.WGGetLoginRecord(lr);
		Logger.d("buyGoods:" + goodsId + tokenUrl + "," +lr.flag+","+ appActivity);
		if(lr.flag != 0){
			appActivity.runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(appActivity);
							builder.setMessage("授权过期，请重新授权");
							builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mAutoLoginType = "wechat";
									appActivity.CallJSString("initiate.msdkSwitchAccountLogin();");
								}
							});
							builder.setCancelable(false);
							builder.show();
						}
					});
		}
		else {
			request.setProdcutId(productId); //道具的ID
			request.setGoodsTokenUrl(tokenUrl); //道具详情页面的URL 游戏内配置
			request.setTokenType(1); //token类型
			request.setOfferId(MidasOfferId); //offerID
			request.setOpenId(lr.open_id); //用户OpenID，在拉起登陆后返回中获得

			if (lr.platform == WeGame.QQPLATID) {
				request.setOpenKey(lr.getTokenByType(2)); //qq登录态票据:在拉起登陆后返回中获得
				request.setSessionId("openid"); //用于传递用户登陆态，值固定为openid
				request.setSessionType("kp_actoken"); //qq登陆必须填kp_actoken，维持不变
			} else if (lr.platform == WeGame.WXPLATID) {
				request.setOpenKey(lr.getTokenByType(3)); //微信登录态票据:在拉起登陆后返回中获得
				request.setSessionId("hy_gameid"); //用于传递用户登陆态，值固定为hy_gameid
				request.setSessionType("wc_actoken"); //微信登陆必须填wc_actoken，维持不变
			}

			request.setZoneId(ZoneId); //游戏分区ID 游戏内配置
			request.setPf(WGPlatform.WGGetPf("")); //在拉起登录后返回中获得
			request.setPfKey(WGPlatform.WGGetPfKey()); //在拉起登录后返回中获得
			request.setIsCanChange(false); //是否可以支付时候编辑/调整
			// goodsId picks the icon shown in the pay UI: 191008 and 191009 use card, and 191010
			// through 191015 use gift. Any other id sets no resource id.
			switch(goodsId) {
				case 191008:
				case 191009:
					request.setResId(R.drawable.card);
					break;
				case 191010:
				case 191011:
				case 191012:
				case 191013:
				case 191014:
				case 191015:
					request.setResId(R.drawable.gift);
					break;
			}
			appActivity.runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							APMidasPayAPI.launchPay(appActivity, request, appActivity);
						}
					});
		}
	}
	
	@Override 
	public void MidasPayNeedLogin() {
		// Same path as the expired-login dialogs: mark the auto-login type as Weixin and ask JS
		// for an account-switch login.
		mAutoLoginType = "wechat";
		appActivity.CallJSString("initiate.msdkSwitchAccountLogin();");
	}
  
	/**
	 * 支付回调，结果转发到JS
	 */
	@Override
	public void MidasPayCallBack(APMidasResponse response) {
		Logger.d("MidasPayCallBack:getExtendInfo="+response.getExtendInfo()+",getPayState="+
		response.getPayState()+",getPayState"+response.getPayState()+","+response.getPayReserve1() );
		

		String productId = "";
		// Only a response whose extend info is "5" carries the stored month-card product ID, which
		// is then cleared so that it is sent once. All other responses send "".
		if (response.getExtendInfo().equals("5"))
		{
			productId = mProductId;
			mProductId = "";
		}
		Logger.d("支付回调，response.resultCode："+response.resultCode);
		// The five fields are escaped and sent in a fixed order: result code, amount, pay channel,
		// delivery state, product ID.
		String payValueStr = "initiate.midasPayCallback(\"" + escapeJsString(response.resultCode) + "\","  //0 flag
				+ "\"" + escapeJsString(response.realSaveNum) + "\","		//1 fee
				+ "\"" + escapeJsString(response.payChannel) + "\","	//2 payChannel "游戏中充值支付平台编号"
				+ "\"" + escapeJsString(response.provideState) + "\"," //3 provideState "发货状态"
				+ "\"" + escapeJsString(productId) + "\"" //4 productId
				+ ");";

		appActivity.CallJSString(payValueStr);
		
	}

	/**
	 * Makes no Midas call. It sends JS the same offer, open ID, key, session, zone and pf values
	 * that pay requests use. Unknown platforms get empty key and session strings.
	 */
	public static void midasGetBalanceM(){
		LoginRet lr = new LoginRet();	   	
		WGPlatform.WGGetLoginRecord(lr);
		
		//交易请求参数字段appid
		String appId = MidasOfferId;
		String openId = lr.open_id;
		String openKey = "";
		String sessionType = "";
		String sessionId = "";
		if (lr.platform == WeGame.QQPLATID) {
			openKey = lr.getTokenByType(2);
			sessionType = "kp_actoken";
			sessionId = "openid";
		} else if (lr.platform == WeGame.WXPLATID) {
			openKey = lr.getTokenByType(3);
			sessionType = "wc_actoken";
			sessionId = "hy_gameid";
		}
		String zoneId = ZoneId;
		String pf = WGPlatform.WGGetPf("");
		String pfKey = WGPlatform.WGGetPfKey();

		String payValueStr = "initiate.midasGetBalanceMCallback(\"" + escapeJsString(appId) + "\","  //0 appid
				+ "\"" + escapeJsString(openId) + "\","		//1 openid
				+ "\"" + escapeJsString(openKey) + "\","	//2 openkey
				+ "\"" + escapeJsString(sessionType) + "\"," //3 sessionType
				+ "\"" + escapeJsString(sessionId) + "\"," //4 sessionId
				+ "\"" + escapeJsString(zoneId) + "\"," //5 zoneid
				+ "\"" + escapeJsString(pf) + "\"," //6 pf
				+ "\"" + escapeJsString(pfKey) + "\"" //7 pfKey
				+ ");";

		appActivity.CallJSString(payValueStr);
	}

	// ------------------------ other ------------------------
	private void CallJSString(final String str) {
		// SDK callbacks can arrive on other threads, and Cocos2d-x runs JS on the GL thread, so
		// every call to JS is posted there. str must be a complete JS statement.
		appActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(str);
			}
		});
	}
	private static String escapeJsString(Object value) {
		// String.valueOf turns a null value into "null".
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Each input character is handled once, so the backslashes this method adds are never
			// escaped again. Example: a"b\ becomes a\"b\\.
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:
					if (c < 0x20 || c == 0x2028 || c == 0x2029) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}
	private void ShowToastTip(final String str) {
		// Posts to the UI thread so that a toast can be requested from any thread.
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appActivity, str, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	// --- 微信大图分享 -- //
	public static void callWGSendToWeixinWithPhoto(final String filePath, final String mediaAction, final String mediaTagName, final String messageExt, final int shareScene) {
		Logger.d("callWGSendToWeixinWithPhoto", "开始微信大图分享");
		File file = new File(filePath);
		// A missing file is only logged, and decoding continues with the same path.
		if (!file.exists()) {
			Logger.d("找不到该路径：" + filePath);
		}
		Bitmap imgBit = BitmapFactory.decodeFile(filePath);
		if (imgBit == null) {
			Logger.d("callWGSendToWeixinWithPhoto", "图片解码失败：" + filePath);
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is re-encoded as PNG. The quality argument has no effect on PNG output.
		imgBit.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imgData = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A non-empty mediaAction selects the overload that also sends messageExt and the action.
		// Otherwise the shorter call is used.
		if (!mediaAction.equals("")) {
			WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.getEnum(shareScene), mediaTagName, imgData, imgData.length, messageExt, mediaAction);
		} else {
			WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.getEnum(shareScene), mediaTagName, imgData, imgData.length);
		}
	}

	// --- 手Q大图分享 -- //
	public static void callWGSendToQQWithPhoto(final String filePath, final int shareScene) {
		Logger.d("callWGSendToQQWithPhoto", "开始QQ大图分享");
		// QQ receives a file path, not bytes, so the image is first copied into screenshotDir.
		String copyFilePath = copyImgToStorage(filePath);
		boolean isSupport = WGPlatform.WGCheckApiSupport(ApiName.WGSendToQQWithPhoto);
		// Lack of API support is only logged. The share is attempted anyway.
		if(!isSupport){
			Logger.d("callWGSendToQQWithPhoto", "当前手机QQ版本的不支持大图分享");
		}
		WGPlatform.WGSendToQQWithPhoto(eQQScene.getEnum(shareScene), copyFilePath);
	}

	//copy img to SDCARD
	public static String copyImgToStorage(String FileName) {
        // Keeps the part after the last '/'. /a/b/shot.png becomes screenshotDir + "shot.png", and
        // a name with no slash is used whole because lastIndexOf returns -1.
        String res = FileName.substring(FileName.lastIndexOf("/") + 1);
        String path = screenshotDir + res;
        try {
            Bitmap bmp = BitmapFactory.decodeFile(FileName);
            File dir = new File(screenshotDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
    		File file = new File(path);
    		// createNewFile leaves an existing file in place, and FileOutputStream then truncates
    		// it. A file with the same name is therefore overwritten.
    		file.createNewFile();
    		FileOutputStream fos = new FileOutputStream(file);
    		try {
    			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    			fos.flush();
    		} finally {
    			fos.close();
    		}
        } catch (Throwable t) {
            t.printStackTrace();
            path = null;
        }
        return path;
    }

	// --- 微信结构化分享 -- //
	public static void callWGSendToWeixin(final String filePath, final String title, final String desc, final String mediaTagName, final String messageExt) {
		
		Logger.d("callWGSendToWeixin", "开始微信结构化分享");
		Bitmap bitmap;
		// A missing file falls back to the app icon, so the share always has a thumbnail.
		if (!new File(filePath).exists()) {
			Logger.d("找不到该路径：" + filePath);
			BitmapDrawable bitmapDrawable = ((BitmapDrawable)appActivity.getResources().getDrawable(R.drawable.icon));
			bitmap = bitmapDrawable.getBitmap();
		}else{
			bitmap = BitmapFactory.decodeFile(filePath);
		}		
		// A file that does not decode falls back to the app icon too.
		if (bitmap == null) {
			bitmap = ((BitmapDrawable)appActivity.getResources().getDrawable(R.drawable.icon)).getBitmap();
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imgData = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		WGPlatform.WGSendToWeixin(title, desc, mediaTagName, imgData, imgData.length, messageExt);

	}

	// --- 手Q结构化分享 -- //
	public static void callWGSendToQQ(String filePath, String imgUrl, String title, String desc, String url, int shareScene) {
		Logger.d("callWGSendToQQ", "开始手Q结构化分享");
		
		// A non-empty filePath shares a local copy, or "" if the copy failed. Otherwise imgUrl is
		// shared. Both calls send the same fixed tag as the last argument.
		if (!filePath.equals("")){
			String copyFilePath = copyImgToStorage(filePath);
			if (copyFilePath == null) {
				copyFilePath = "";
			}
			WGPlatform.WGSendToQQ(eQQScene.getEnum(shareScene), title, desc, url, copyFilePath, copyFilePath.length(), "", "#文明大爆炸");
		}else{
			WGPlatform.WGSendToQQ(eQQScene.getEnum(shareScene), title, desc, url, imgUrl, imgUrl.length(), "", "#文明大爆炸");
		}
	}
	
	// --- 分享回调 -- //
	public void onShareNotify(int shareFlag) {
		if (shareFlag == 0) {	//0 shareSucc 分享成功
			Logger.d("onShareNotify", "分享成功删除图片");
		}

		//分享完成后发送消息到JS
		String shareValueStr = "initiate.msdkShareCallback(\"" + shareFlag + "\");";
		appActivity.CallJSString(shareValueStr);
	}

	// ----------------------  关系链 ---------------------
	public static void callWGQueryUserInfo() {
		Logger.d("callWGQueryUserInfo", "获取个人信息");
		// Set before the request so that onRelationNotify can label the reply. Only one pending
		// query is tracked, and a second query before the reply overwrites the type.
		RelationRetType = 0; //标记为请求个人信息
		if (EPlatform.getEnum(LoginedPlatform) == EPlatform.ePlatform_Weixin) {
			WGPlatform.WGQueryWXMyInfo();
		} else if (EPlatform.getEnum(LoginedPlatform) == EPlatform.ePlatform_QQ) {
			WGPlatform.WGQueryQQMyInfo();
		} else {
			Logger.d("callWGQueryUserInfo", "错误的platform类型");
		}
	}

	public static void callWGQueryGameFriendsInfo() {
		Logger.d("callWGQueryGameFriendsInfo", "获取好友信息");
		RelationRetType = 1; //标记为请求好友信息
		if (EPlatform.getEnum(LoginedPlatform) == EPlatform.ePlatform_Weixin) {
			WGPlatform.WGQueryWXGameFriendsInfo();
		} else if (EPlatform.getEnum(LoginedPlatform) == EPlatform.ePlatform_QQ) {
			WGPlatform.WGQueryQQGameFriendsInfo();
		} else {
			Logger.d("callWGQueryGameFriendsInfo", "错误的platform类型");
		}
	}
	
	public void onRelationNotify(RelationRet relationRet) {
		Logger.d("请求关系链信息，回调");
		Logger.d("回调，onRelationNotify" + relationRet.toString());
		Gson gson = new Gson();
		// Serializes the person list to JSON so that it can travel as one JS string argument.
		String personsString = gson.toJson(relationRet.persons);
		personsString = personsString.replace("\n", "");
		// Backslashes are doubled before quotes are escaped. In the reverse order the backslashes
		// added for quotes would be doubled too. {"a":"x"} becomes {\"a\":\"x\"}.
		personsString = personsString.replace("\\", "\\\\");
		personsString = personsString.replace("\"", "\\\"");
		// Reads the pending type and resets it to -1, so a reply with no query in flight reports
		// -1.
		int retType = RelationRetType;
		RelationRetType = -1;
		//回调信息到JS
		String relationValueStr = "initiate.msdkRelationCallback(\"" + relationRet.flag + "\","  //0 flag
				+ "\"" + retType + "\"," //1 请求类型 retType
				+ "\"" + personsString + "\"" //2 返回的数据 personsString
				+ ");";
		appActivity.CallJSString(relationValueStr);
	}

	//复制信息到剪切板
	public static void copyToClipboard(final String text) {
		try {
		    Runnable runnable = new Runnable() {
			    @Override
			    public void run() {
		            // Runs on the UI thread. The surrounding catch covers only the posting of the
		            // task, not the clipboard work.
		            ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(CLIPBOARD_SERVICE);
		            ClipData clip = ClipData.newPlainText("Copied Text", text);
		            clipboard.setPrimaryClip(clip);
			    }
		    };
			appActivity.runOnUiThread(runnable);
		} catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public static void setMidasZoneId(String text) {
		Logger.d("##setMidasZoneId " + text);
		ZoneId = text;
	}
	
	public static void setMidasOfferId(String text) {
		Logger.d("##setMidasOfferId " + text);
		MidasOfferId = text;
	}
						
	public static void setMidasEnv(String text) {
		Logger.d("##setMidasEnv " + text);
		// Used at the next initMidas. A Midas instance that is already initialized keeps its
		// earlier environment.
		env = text;
	}
	
	public static void setScreenshotDir(String text) {
		Logger.d("##setScreenshotDir " + text);
		screenshotDir = text;
	}

	public static void refreshWxToken() {
		Logger.d("##refreshWxToken");
		WGPlatform.WGRefreshWXToken();
	}
	
	public static String getWxAccessToken() {
		String wxAccessToken = "";
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		// Returns "<accessToken>;<expiry>" only for a valid Weixin login, and "" in every other
		// case.
		if (	ret.platform == EPlatform.ePlatform_Weixin.val() &&
				ret.flag ==  0)
		{
			wxAccessToken = ret.getAccessToken() + ";" + ret.getTokenExpireByType(3);
			Logger.d("##getWxAccessToken " + wxAccessToken);
		}
		return wxAccessToken;
	}
		
	public static String getInstallVersion() {
		Logger.d("##getInstallVersion 1.89.041201");
		return "1.89.041201";
	}

	public static String getMSDKEncodeUrl(String url) {
		return WGPlatform.WGGetEncodeUrl(url);
	}

	//-- 广告 -------------
	public static boolean SetAdvertConfigID(String appId, String iegId) {
		AD_APPID = appId;
		AD_IEGID = iegId;
		return true;
	}
	
	public static boolean SetAdvertConfigIDNormal(String appId, String iegId) {
		AD_APPID = appId;
		AD_IEGID = iegId;
		return true;
	}
		
	public static boolean IsNeedNewRewardVideoAD() {
		boolean bNeedNew = true;
		// An ad is reused only if it has loaded, has not been shown and is more than 5 seconds
		// from expiry. If it expires at 100000 ms and elapsedRealtime is 95001, then 95001 < 95000
		// is false, so a new ad is needed.
		if (adLoaded && (rewardVideoAD != null) && !rewardVideoAD.hasShown()
				&& SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 5 * 1000)) {
			bNeedNew = false;
		}
		return bNeedNew;
	}

	public static void ToNewOneRewardVideoAD() {
		boolean isNeedNew = IsNeedNewRewardVideoAD();
		if (isNeedNew) {
			// Preload flag 1 means the new ad is loaded but not shown automatically.
			NewRewardVideoAD(1);
		}
	}

	public void rewardVideoADCallbackReflect(int adFlag) {
		// Codes are 0 load, 1 cached, 2 show, 3 exposure, 4 reward, 5 click, 6 complete, 7 close
		// and 8 error. The JS side must use the same numbers.
		String adCallbackStr = "initiate.rewardVideoAdCallback(\"" + adFlag + "\");";
		appActivity.CallJSString(adCallbackStr);
	}

	public void reportAdError(int code, String msg) {
		String valueStr = "initiate.rewardVideoAdReport(\"" + code + "\","  //0 code
				+ "\"" + escapeJsString(msg) + "\""
				+ ");";
		appActivity.CallJSString(valueStr);
	}

	public static void SetRewardVideoCustom(int nordFlag) {
		Logger.d("adCustomFlag = " + adCustomFlag);
		adCustomFlag = nordFlag;
	}

	public static void NewRewardVideoAD(int nPreload) {
		// Flags are cleared before the new load, so state from the previous ad is never read while
		// this one loads.
		adLoaded = false;
		videoCached = false;
		rewardVideoAD = null;

		preloadFlag = nPreload;
		// This activity is the listener, so every event for this ad arrives in the onAD callbacks
		// below.
		rewardVideoAD = new TangramRewardAD(appActivity, AD_APPID, AD_IEGID, appActivity);
		LoadAdParams params = new LoadAdParams();
		Map<String, Object> passThroughInfo = new HashMap<>();
		Logger.d("check adCustomFlag = " + adCustomFlag);
		passThroughInfo.put("nord", adCustomFlag);
		params.setPassThroughInfo(passThroughInfo);
		rewardVideoAD.setLoadAdParams(params);
		rewardVideoAD.loadAD();
	}
	
	public static synchronized void ShowRewardVideoAD() {
		if (adLoaded && rewardVideoAD != null) {
			// A shown or nearly expired ad is replaced with preload 0, so the fresh ad plays as
			// soon as onADLoad fires.
			if (rewardVideoAD.hasShown()) {
				NewRewardVideoAD(0);
			} else if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 5 * 1000)) {
				rewardVideoAD.showAD();
			} else {
				NewRewardVideoAD(0);
			}
		} else {
			// With nothing loaded yet, setting preloadFlag to 0 makes a load already in progress
			// show when it arrives.
			preloadFlag = 0;
		}
	}

	@Override
	public void onADLoad() {
		// Holds the lock that ShowRewardVideoAD takes, so a show requested from the script thread
		// sees adLoaded set or has set preloadFlag before it is read here.
		synchronized (AppActivity.class) {
			adLoaded = true;
			Logger.d("###onADLoad###广告加载成功");
			// adLoaded is set first, so the ShowRewardVideoAD call here passes its loaded check. JS
			// hears code 0 after any auto-show.
			if (preloadFlag == 0) {
				ShowRewardVideoAD();
			}
		}
		rewardVideoADCallbackReflect(0);
	}

	@Override
	public void onADPlay(TangramRewardADData currentShowAData) {

	}

	@Override
	public void onADCached() {
		videoCached = true;
		Logger.d("###onVideoCached###视频素材缓存成功");
		rewardVideoADCallbackReflect(1);
	}

	@Override
	public void onADShow() {
		Logger.d("###onADShow###激励视频广告页面展示");
		rewardVideoADCallbackReflect(2);
	}

	@Override
	public void onADExpose() {
		Logger.d("###onADExpose###激励视频广告曝光");
		rewardVideoADCallbackReflect(3);
	}

	@Override
	public void onReward() {
		Logger.d("###onReward###触发激励");
		rewardVideoADCallbackReflect(4);
	}

	@Override
	public void onReward(RewardResult result) {
		
	}

	@Override
	public void onADClick() {
		Logger.d("###onADClick###广告被点击");
		rewardVideoADCallbackReflect(5);
	}

	@Override
	public void onADComplete() {
		Logger.d("###onVideoComplete###播放完毕");
		rewardVideoADCallbackReflect(6);
	}

	@Override
	public void onADClose() {
		Logger.d("###onADClose###广告被关闭");
		rewardVideoADCallbackReflect(7);
	}

	@Override
	public void onError(AdError adError) {
		Logger.d("###onError###广告流程出错， \n error code:" +adError.getErrorCode()+",\nerror msg: "+ adError.getErrorMsg());
		// JS first receives the generic error code 8 and then the SDK's own code and message
		// through reportAdError.
		rewardVideoADCallbackReflect(8);
		reportAdError( adError.getErrorCode(), adError.getErrorMsg());
	}

	
	//-- 大数据 ------------
	public static boolean checkStatisticsVersion() {
		return statisticsState;
	}

	public static void statisticsActive() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("channel", "160092");
	}

	public static void statisticsLogin(String userid, String serverid) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", userid);
		paramMap.put("server_id", serverid);
	}

	public static void setStatisticsPay(String order, String amount, String serverid, String userid) {
		statisticsPayOrder = order;
		statisticsPayAmount = amount;
		statisticsPayServerId = serverid;
		statisticsPayUserId = userid;
	}

	public static void sendStatisticsPay(String order, String amount, String serverid, String userid) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("order_no", order);
		paramMap.put("amount", amount);
		paramMap.put("server_id", serverid);
		paramMap.put("userid", userid);
	}

	@TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions from initPermissions that are not yet granted. A request
        // with INIT_PERM_REQ_CODE is made only if that list is non-empty.
        mPermissionList.clear();
        for (int i = 0; i < initPermissions.length; i++) {
            if (checkSelfPermission(initPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(initPermissions[i]);
            }
        }

        if (mPermissionList.size() > 0) {
			String[] requestPermissions = new String[mPermissionList.size()];
			mPermissionList.toArray(requestPermissions);
            requestPermissions(requestPermissions, INIT_PERM_REQ_CODE);
        }
		
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			if (statisticsState) {

			}
		}
    }

	private boolean hasAllPermissionsGranted(int[] grantResults) {
        boolean state = true;
		// Any denied entry makes the result false. An empty results array returns true.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				state = false;
			}
		}
        return state;
    }

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// In type 1 mode any denial opens the settings page and finishes the activity. In type 2
		// mode only a denial in a targeted request opens settings, and the activity keeps running.
		if (PERM_REQ_TYPE == 1) {
			if (hasAllPermissionsGranted(grantResults)) {
				if (requestCode == INIT_PERM_REQ_CODE) {
					if (statisticsState) {

					}
				}
			} else {
				// 没有获取权限时，提示用户去设置界面开启权限
				toApplicationSettings();
				this.finish();
			}
		} else if (PERM_REQ_TYPE == 2) {
			if (requestCode == INIT_PERM_REQ_CODE) {
				if (statisticsState) {

				}
			} else if (requestCode == DYNA_PERM_REQ_CODE) {
				if (!hasAllPermissionsGranted(grantResults)) {
					toApplicationSettings();
				}
			}
		} 
    }

	private void toApplicationSettings() {
		//跳转到应用详细界面
		appActivity.ShowToastTip("为了游戏功能正常运行保障玩家的良好体验！请点击\"权限\"，打开所需要的权限。");

		// A "package:" URI with this app's package name opens the app's own details page in system
		// settings.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	@TargetApi(Build.VERSION_CODES.M)
    private void checkTargetPermission(String targetPermission) {
		List<String> lackedPermission = new ArrayList<String>();
        // The target is requested first, then every other missing initial permission. The target
        // is skipped in the loop so that it is not listed twice.
        if (!(checkSelfPermission(targetPermission) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(targetPermission);
        }
		for (int i = 0; i < initPermissions.length; i++) {
            if (!(checkSelfPermission(initPermissions[i]) == PackageManager.PERMISSION_GRANTED) && !targetPermission.equals(initPermissions[i])) {
                lackedPermission.add(initPermissions[i]);
            }
        }

        // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
        if (lackedPermission.size() != 0) {
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, DYNA_PERM_REQ_CODE);
		}
	}

	public static void initCheckAndRequestPermission() {
		// Runtime permission requests exist only from API 23 on, so older devices skip the check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			appActivity.checkAndRequestPermission();
		}
	}

	public static void reqTargetPermission(String targetPermission) {
		appActivity.checkTargetPermission(targetPermission);
	}

	public static boolean isGotPermission(String targetPermission) {
		boolean state = true;
		// Below API 23 permissions are granted at install, so the method returns true without
		// checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (appActivity.checkSelfPermission(targetPermission) == PackageManager.PERMISSION_GRANTED) {
				state = true;
			} else {
				state = false;
			}
		}
		return state;
	}

	public static void taLogin(String accountId) {
	}

	public static void taLogout() {
	}

	public static void taTrackEvent(String eventName, String propertie) {
	}

	public static void taSetSuperProperties(String propertie) {
	}

	public static void taClearSuperProperties() {
	}

	public static void taUserSet(String userSetInfo) {
	}

	public static void taUserSetOnce(String userSetInfo) {
	}

	public static void taUserAdd(String userSetInfo) {
	}

	public static void taUserUnset(String key) {
	}

	public static void taUserDelete() {
	}
}
