/*
 * Gives static access to the single game activity set by init. Every other method dereferences it,
 * so init must run before them. runOnGLThread queues work on the Cocos2d-x render thread, where
 * native callbacks belong.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;

/** Holds the game's activity and its threads. */
public class SysUtil {
	private static Cocos2dxActivity activity;

	public static void init(Cocos2dxActivity gameActivity) {
		activity = gameActivity;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void runOnMainThread(Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	public static void runOnGLThread(Runnable runnable) {
		activity.runOnGLThread(runnable);
	}

	/** Hides the status and navigation bars until the player swipes them in. */
	public static void hideTitleBarAndNavigationUi() {
		// The LAYOUT flags keep content laid out full-screen, so it does not resize when the bars
		// appear briefly.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
