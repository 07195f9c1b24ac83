package org.cocos2dx.javascript;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app as Android does, by its manifest's MAIN/LAUNCHER intent, under
 * Robolectric (the Android host here), through resume, printing the app's log to stdout.
 * Run: mvn -q test -Dtest=AppLaunch
 */
public class AppLaunch extends AppTestBase {
	static {
		ShadowLog.stream = System.out;
	}

	@Test
	public void launched() {
		idle();
		System.out.println("Launched " + activity.getComponentName().flattenToShortString() + " through resume, finishing: " + activity.isFinishing());
	}
}
