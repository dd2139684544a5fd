/*
 * Each result carries the Java caller's class name in slash form, such as
 * org/cocos2dx/cpp/SdkAdpPritatix, followed by a status and the JSON answer.
 */
package org.cocos2dx.cpp;

/** The game's native (C++) handlers of the SDK's results; call them on the GL thread. */
public class MySdkAdp {
	public static native void nativeOnLoginResult(String className, int status, String data);

	public static native void nativeOnLogoutResult(String className, int status, String data);

	public static native void nativeOnPayResult(String className, int status, String data);

	public static native void nativeOnCommonResult(String className, int status, String data);
}
