/*
 * onSuccess gets the result text; onFailure gets an error message.
 */
package org.cocos2dx.cpp;

/** The game's handler of SDKTools' requests; called on OkHttp's threads. */
public interface DownloadCallback {
	void onSuccess(String result);

	void onFailure(String msg);
}
