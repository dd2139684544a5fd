/*
 * The game's main activity. onCreate hands it first to SysUtil and then to the SDK, which builds
 * the plugs. Each later lifecycle callback runs the framework's version first and is then passed
 * to PlugManager's listeners. Permission answers go to PermissionUtil so that a waiting grant can
 * run.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.PermissionUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's start: sets up SysUtil and the SDK, and hands the lifecycle to the plugs. */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SysUtil is set first, so anything started by the SDK's init can already reach the
		// activity and its threads.
		SysUtil.init(this);
		PritatixSDK.getInstance().init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlugManager.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlugManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlugManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlugManager.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlugManager.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlugManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlugManager.getInstance().onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Without this forward, a permission asked for during SDK init would never run its grant
		// or show its message.
		PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
}
