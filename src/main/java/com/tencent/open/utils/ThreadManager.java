/*
 * Gives the SDK a shared cached thread pool for network work and one lazily made handler for
 * posting work back to the main thread.
 */
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
	private static final ExecutorService NETWORK_EXECUTOR = Executors.newCachedThreadPool();
	private static Handler mMainHandler;

	public static void executeOnNetWorkThread(Runnable runnable) {
		NETWORK_EXECUTOR.execute(runnable);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one handler.
	 */
	public static synchronized Handler getMainHandler() {
		if (mMainHandler == null) {
			mMainHandler = new Handler(Looper.getMainLooper());
		}
		return mMainHandler;
	}
}
