package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the Cocos2d-x engine's activity: no renderer, only its GL thread for queued tasks. */
public class Cocos2dxActivity extends Activity {
	private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "GLThread");
		thread.setDaemon(true);
		return thread;
	});

	/** Runs tasks in order on the one GL thread. */
	public void runOnGLThread(Runnable runnable) {
		// Unlike Cocos2d-x, which queues the task on its GLSurfaceView's render thread, this stub
		// runs it on one static daemon executor shared by every activity.
		GL_THREAD.execute(runnable);
	}
}
