/*
 * Under Robolectric, MySdkAdp's four native result callbacks are replaced so that each call is
 * recorded in CALLS instead.
 */
package org.cocos2dx.cpp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Stand-in for the game's native (C++) side: records and prints each result the SDK hands it. */
@Implements(MySdkAdp.class)
public class ShadowMySdkAdp {
	/**
	 * A test can poll this blocking queue with a timeout for results delivered on another thread.
	 */
	public static final BlockingQueue<NativeCall> CALLS = new LinkedBlockingQueue<>();

	public record NativeCall(String method, String className, int status, String data, String thread) {
	}

	@Implementation
	protected static void nativeOnLoginResult(String className, int status, String data) {
		record("nativeOnLoginResult", className, status, data);
	}

	@Implementation
	protected static void nativeOnLogoutResult(String className, int status, String data) {
		record("nativeOnLogoutResult", className, status, data);
	}

	@Implementation
	protected static void nativeOnPayResult(String className, int status, String data) {
		record("nativeOnPayResult", className, status, data);
	}

	@Implementation
	protected static void nativeOnCommonResult(String className, int status, String data) {
		record("nativeOnCommonResult", className, status, data);
	}

	private static void record(String method, String className, int status, String data) {
		NativeCall call = new NativeCall(method, className, status, data, Thread.currentThread().getName());
		System.out.println("native " + call);
		CALLS.add(call);
	}

	/**
	 * Robolectric runs this between tests, so no calls carry over.
	 */
	@Resetter
	public static void reset() {
		CALLS.clear();
	}
}
