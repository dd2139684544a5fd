/*
 * Drives SdkAdpPritatix, the game's Java entry points, in Robolectric and checks the answers that
 * ShadowMySdkAdp records in place of the native methods. Each answer must arrive on the GL thread
 * with the caller's class name. Each test gets a fresh AppActivity, because SysUtil and the SDK
 * need one.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pritatix.sdk.SdkServer;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.ShadowMySdkAdp.NativeCall;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAdapterTest {
	private AppActivity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** The next native result, which must come on the GL thread. */
	static NativeCall nextNativeCall(String method) throws InterruptedException {
		// Waits up to five seconds, since answers arrive asynchronously.
		NativeCall call = ShadowMySdkAdp.CALLS.poll(5, TimeUnit.SECONDS);
		assertNotNull("no " + method, call);
		assertEquals(method, call.method());
		assertEquals("org/cocos2dx/cpp/SdkAdpPritatix", call.className());
		assertEquals("GLThread", call.thread());
		return call;
	}

	@Test
	public void firstLoginActivatesTheAccountAndTheNextKeepsIt() throws Exception {
		SdkAdpPritatix.login();
		JSONObject activated = new JSONObject(nextNativeCall("nativeOnLoginResult").data());
		assertEquals(0, activated.getInt("status"));

		SdkAdpPritatix.login();
		JSONObject again = new JSONObject(nextNativeCall("nativeOnLoginResult").data());
		assertEquals(0, again.getInt("status"));
		// The second login must return the same userId, so the activated account persists between
		// calls.
		assertEquals(activated.getString("userId"), again.getString("userId"));
	}

	@Test
	public void logoutReachesNative() throws Exception {
		SdkAdpPritatix.logout();
		assertEquals(0, new JSONObject(nextNativeCall("nativeOnLogoutResult").data()).getInt("status"));
	}

	@Test
	public void payIsUnpaidUntilTheTestSetsItPaid() throws Exception {
		SdkAdpPritatix.pay("{\"productName\":\"gems\"}");
		// Status is 1 while the server is unpaid, and 0 once setPaid(true) is set.
		assertEquals(1, new JSONObject(nextNativeCall("nativeOnPayResult").data()).getInt("status"));

		SdkServer.setPaid(true);
		try {
			SdkAdpPritatix.pay("{\"productName\":\"gems\"}");
			assertEquals(0, new JSONObject(nextNativeCall("nativeOnPayResult").data()).getInt("status"));
		} finally {
			SdkServer.setPaid(false);
		}
	}

	@Test
	public void shareOpensTheChooserAndAnswersWithItsAction() throws Exception {
		// The call with action 51 comes first. The next native common result must still be the
		// share's, with action 41.
		SdkAdpPritatix.callCommon("{\"action\":51}");
		SdkAdpPritatix.callCommon("{\"action\":41,\"text\":\"come play\"}");

		// The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
		JSONObject result = new JSONObject(nextNativeCall("nativeOnCommonResult").data());
		assertEquals(41, result.getInt("action"));
		assertEquals(0, result.getInt("status"));
	}

	@Test
	public void fullScreenHidesStatusAndNavigationBars() {
		SdkAdpPritatix.callCommon("{\"action\":1001}");

		// The flags set by action 1001 are read back from the decor view.
		int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
		assertTrue((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
	}

	@Test
	public void commonInfoWithoutActionReachesNoNative() throws Exception {
		SdkAdpPritatix.callCommon("{\"text\":\"come play\"}");

		// Nothing within 200 ms counts as no native answer at all.
		assertNull(ShadowMySdkAdp.CALLS.poll(200, TimeUnit.MILLISECONDS));
	}
}
