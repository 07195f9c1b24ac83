package org.cocos2dx.javascript;

import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Hears the activity's lifecycle before the engine does. No SDK of this game needs those events
 * yet, so the calls do nothing; the GL view is kept for the SDKs that need to reach it.
 */
public class SDKWrapper {
	private static SDKWrapper mInstance = null;
	Cocos2dxGLSurfaceView mGLSurfaceView = null;

	public static SDKWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new SDKWrapper();
		}
		return mInstance;
	}

	public void setGLSurfaceView(Cocos2dxGLSurfaceView view) {
		mGLSurfaceView = view;
	}

	public void onStart() {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
