/*
 * Robolectric tests of the launched app's start-up. They cover the SDKs it starts, the GL view and
 * the colour sizes it requests, the network kind it reports, clipboard copying, and the
 * runtime-permission path that ends in this app's settings page. Each test gets a freshly launched
 * AppActivity from AppTestBase and calls AppActivity's static entry points directly.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestBase {
	@Test
	public void launcherIntentStartsTheGameViewAndSdks() throws Exception {
		// logged() matches a substring in any captured log message; start-up must have logged
		// these three lines and the resume line.
		assertTrue(logged("反外挂启动成功") && logged("MSDK initialized") && logged("LoginPlatform is not Hall Create"));
		assertTrue(logged("onAppResume"));
		// The view handed to SDKWrapper must be the content view's first child, the very view the
		// activity put on screen.
		Object view = SDKWrapper.getInstance().mGLSurfaceView;
		assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// Reflection reads the config chooser out of the GLSurfaceView, then reads each requested
		// bit size out of the chooser.
		Field chooserField = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
		chooserField.setAccessible(true);
		Object chooser = chooserField.get(view);
		StringBuilder sizes = new StringBuilder();
		for (String name : new String[] {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"}) {
			Field size = chooser.getClass().getDeclaredField(name);
			size.setAccessible(true);
			sizes.append(size.get(chooser)).append(' ');
		}
		// In the loop's order (red, green, blue, alpha, depth, stencil) this is RGB565 with no
		// alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		assertEquals("5 6 5 0 16 8 ", sizes.toString());
		// A second launcher start while this activity is alive must finish itself during setup.
		assertTrue(launch(new Intent()).get().isFinishing());
	}

	@Test
	public void networkStateTellsWifiMobileKindsAndNone() {
		// The connectivity shadow sets the active network that getNetworkState reads.
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Each row is {network type, subtype, expected result}. Wi-Fi ignores the subtype, so it
		// gets 0, and NR exercises the switch's default branch.
		int[][] cases = {
				{ConnectivityManager.TYPE_WIFI, 0, IntenetUtil.NETWORN_WIFI},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, IntenetUtil.NETWORN_2G},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, IntenetUtil.NETWORN_3G},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, IntenetUtil.NETWORN_4G},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, IntenetUtil.NETWORN_MOBILE}};
		for (int[] c : cases) {
			// Every case is connected, so only the type and subtype decide the result.
			connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, c[0], c[1], true, NetworkInfo.State.CONNECTED));
			assertEquals(c[2], AppActivity.getNetworkState());
		}
		// A null active network takes the first branch and gives none.
		connectivity.setActiveNetworkInfo(null);
		assertEquals(IntenetUtil.NETWORN_NONE, AppActivity.getNetworkState());
	}

	@Test
	public void copyToClipboardPutsTheTextThere() {
		// idle() runs anything the copy queued on the main looper before the clipboard is read.
		AppActivity.copyToClipboard("邀请码 A1B2");
		idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 A1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void deniedTargetPermissionOpensThisAppsSettings() {
		String phone = Manifest.permission.READ_PHONE_STATE;
		// The initial check must request nothing, and READ_PHONE_STATE starts out not granted.
		AppActivity.initCheckAndRequestPermission();
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertFalse(AppActivity.isGotPermission(phone));
		// The request must carry DYNA_PERM_REQ_CODE; the test feeds that same code back so that
		// onRequestPermissionsResult handles it.
		AppActivity.reqTargetPermission(phone);
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(AppActivity.DYNA_PERM_REQ_CODE, request.requestCode);
		// Clears earlier started intents so the checks below see only what the results start.
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A denial, once idle() runs what it queued, opens this app's details page in system
		// settings and shows a toast mentioning the permission.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.tencent.jzyx.bbc", settings.getDataString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
		// isGotPermission reads the real grant state, so it turns true only after the grant is
		// made through the application shadow; the results delivered above change nothing.
		shadowOf(activity.getApplication()).grantPermissions(phone);
		assertTrue(AppActivity.isGotPermission(phone));
	}
}
