package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does for each test and reads what reached JS and the log. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<? extends Activity> controller;
	protected AppActivity activity;

	/** The manifest's MAIN/LAUNCHER intent, resolved to its activity and run through resume. */
	static ActivityController<? extends Activity> launch(Intent extras) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	@Before
	public void start() throws Exception {
		controller = launch(launchExtras());
		activity = (AppActivity) controller.get();
	}

	protected Intent launchExtras() {
		return new Intent();
	}

	@After
	public void stop() {
		WGPlatform.WGLogout();
		controller.pause().stop().destroy();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every statement JS received so far, after running what is queued on the main looper. */
	static List<String> js() {
		idle();
		List<String> statements = new ArrayList<>();
		ShadowLog.getLogsForTag("Cocos2dxJS").forEach(item -> statements.add(item.msg));
		return statements;
	}

	static String lastJs() {
		List<String> statements = js();
		return statements.get(statements.size() - 1);
	}

	static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
	}

	static LoginRet record() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		return ret;
	}

	static void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Keeps the first answer a GuildApi listener received, and whether it came on the main thread. */
	static class Rec implements IUiListener {
		Object response;
		UiError error;
		boolean onMain;

		public void onComplete(Object r) {
			response = r;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		public void onError(UiError e) {
			error = error == null ? e : error;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		public void onCancel() {
		}

		public void onWarning(int code) {
		}
	}

	/** Waits for the listener's answer or a started activity, and returns that activity's intent. */
	Intent await(Rec rec) throws InterruptedException {
		for (int i = 0; i < 400 && rec.response == null && rec.error == null && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(25);
			idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}
}
