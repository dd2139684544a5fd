/*
 * Runs the game's startup and SDK calls under Robolectric the way native code would: build the
 * activity, grant its permission, then login, pay, common actions and an ad plug start. Native
 * results land in the shared ShadowMySdkAdp queue, which the test polls after asynchronous calls
 * and prints instead of asserting.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.pritatix.sdk.PritatixSDK;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

/** The start: Android launches the game, which then calls the SDK as its native code would. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		// The prompt must be requested during setup, else prompt is null and the next line throws.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		System.out.println("AppActivity started");
		PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
		System.out.println("permission prompt answered: granted " + prompt.requestedPermissions[0]);
		activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});

		SdkAdpPritatix.login();
		// A timeout returns null without failing, so the polls only pace the calls.
		ShadowMySdkAdp.CALLS.poll(5, TimeUnit.SECONDS);
		SdkAdpPritatix.pay("{\"pritatixNo\":\"order-1\",\"productName\":\"gems\",\"count\":10}");
		ShadowMySdkAdp.CALLS.poll(5, TimeUnit.SECONDS);
		SdkAdpPritatix.callCommon("{\"action\":51}");
		SdkAdpPritatix.callCommon("{\"action\":41,\"text\":\"Come and play!\"}");
		// Removes the next intent Robolectric recorded as started, or null if none was.
		System.out.println("share chooser: " + shadowOf(activity).getNextStartedActivity());
		ShadowMySdkAdp.CALLS.poll(5, TimeUnit.SECONDS);
		SdkAdpPritatix.callCommon("{\"action\":1001}");
		System.out.println("full screen ui flags: " + activity.getWindow().getDecorView().getSystemUiVisibility());

		AtomicInteger statuses = new AtomicInteger();
		PritatixSDK.getInstance().start("shuntad", status -> {
			System.out.println("shuntad: " + status);
			statuses.incrementAndGet();
		}, "[{\"plugName\":\"tapad\",\"positionId\":1001,\"userId\":\"player\",\"extInfo\":\"level-3\"}]");
		// At most 500 rounds of 10 ms, about 5 s, until three statuses arrive; idle() runs the
		// main-looper tasks Robolectric leaves queued, and the test ends either way.
		for (int i = 0; i < 500 && statuses.get() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
