/*
 * Receives share's answer as the JSON object {"status":0} or {"status":1}.
 */
package org.cocos2dx.cpp;

import org.json.JSONObject;

public interface ShareToolsCallback {
	void shareCallback(JSONObject data);
}
