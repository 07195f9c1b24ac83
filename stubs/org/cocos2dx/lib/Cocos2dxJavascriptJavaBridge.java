/*
 * Stand-in for the Cocos2d-x JS engine's bridge: not the engine. It runs no JS; it writes each
 * statement it gets to the log (tag Cocos2dxJS), one line each, so a run can read what JS received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String value) {
		Log.d("Cocos2dxJS", value);
	}
}
