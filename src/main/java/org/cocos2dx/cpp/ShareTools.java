/*
 * A lazily created singleton. initSDK stores the activity and ignores its data. share sends a
 * plain-text intent through a chooser and answers the callback once, synchronously, with a status
 * object.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;

import org.json.JSONObject;

/** Shares through Android's own share sheet. */
public class ShareTools {
	private static ShareTools instance;

	private Activity activity;

	public static ShareTools getInstance() {
		if (instance == null) {
			instance = new ShareTools();
		}
		return instance;
	}

	public void initSDK(Activity activity, JSONObject data) {
		this.activity = activity;
	}

	/** Opens the chooser with data's "text" and "title"; status 0 once it opened, else 1 (also before initSDK). */
	public void share(JSONObject data, ShareToolsCallback callback) {
		int status = 0;
		try {
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_TEXT, data.optString("text"));
			activity.startActivity(Intent.createChooser(send, data.optString("title")));
		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		}
		callback.shareCallback(new JSONObject(Collections.singletonMap("status", status)));
	}
}
