/*
 * Bridges native game code and the Pritatix SDK. login, logout and pay post their SDK calls to the
 * main thread, always passing the shared callback_for_sdk. That callback relays each result string
 * back to native code on the GL thread, tagged with this class's slash-separated name. callCommon
 * decodes a JSON command, dispatches on its action code to sharing, share-SDK initialisation or
 * full-screen mode, and returns share results through commonCallback.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.IPritaTixCallback;

import org.json.JSONObject;

public class SdkAdpPritatix extends MySdkAdp {
	
	/**
	 * Values matched against the "action" field in callCommon; the social code is also written
	 * into share results before they are relayed.
	 */
	public static final int COMMON_ACTION_SOCIAL = 41;
	public static final int COMMON_ACTION_SHARE_SDK_INIT = 51;
	// 全面屏支持，隐藏虚拟按键
	public static final int COMMON_ACTION_FULL_SCREEN = 1001;

	private static final String TAG = "SDKADPLEITING";
	public static IPritaTixCallback callback_for_sdk = new IPritaTixCallback() {  

		@Override  
		public void loginCallBack(final String data) {

			try {
				JSONObject json_data = new JSONObject(data);
				int status = json_data.optInt("status");
				// For status 9 the SDK's activate is called with this same callback and the result
				// is not forwarded to native code; if data is not valid JSON, parsing fails and
				// the result is forwarded as usual.
				if (status == 9) {
					PritatixSDK.getInstance().activate(this);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Native code is entered on the GL thread, and the second argument is always 0;
			// success or failure is carried only in data.
			SysUtil.runOnGLThread(new Runnable() {
				public void run() {
					Log.d(TAG, "Try to call nativeOnLoginResult.");
					nativeOnLoginResult(getMyClassName(), 0, data);
				}
			});

		}  

		@Override  
		public void loginOutCallBack(final String data) {  
			Log.e(TAG, "登出回调函数调用");
			SysUtil.runOnGLThread(new Runnable() {
				public void run() {
					Log.d(TAG, "Try to call nativeOnLogoutResult.");
					nativeOnLogoutResult(getMyClassName(), 0, data);
				}
			});
		}  

		@Override  
		public void payCallBack(final String data) {  
			Log.e(TAG, "充值回调函数调用");
			SysUtil.runOnGLThread(new Runnable() {
				public void run() {
					Log.d(TAG, "Try to call nativeOnPayResult.");
					nativeOnPayResult(getMyClassName(), 0, data);
				}
			});

		}
		
		@Override  
		public void quitCallBack(final String data) {  
		}
		
	};
	
	public static void callCommon(final String info){
		Log.i(TAG, "android callCommon:" + info);
		SysUtil.runOnMainThread(new Runnable() {
			public void run() {
				try{
					JSONObject data = new JSONObject(info);
					// getInt throws when "action" is missing, and the catch below swallows it, so
					// such a command does nothing; unknown codes are ignored as well.
					int action = data.getInt("action");
					switch(action){
						case COMMON_ACTION_SOCIAL:
							// 分享
							ShareTools.getInstance().share(data, new ShareToolsCallback() {
								@Override
								public void shareCallback(JSONObject data) {
									try{
										// Adds the action code to the share result so the native
										// side can tell which command this reply answers.
										data.put("action", COMMON_ACTION_SOCIAL);
										commonCallback(data.toString());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							break;
						case COMMON_ACTION_SHARE_SDK_INIT:
							// 分享sdk初始化
							ShareTools.getInstance().initSDK(SysUtil.getActivity(), data);
							break;
						case COMMON_ACTION_FULL_SCREEN:					// 全面屏支持
							SysUtil.hideTitleBarAndNavigationUi();
							break;
						default:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	public static void commonCallback(final String data) {
		SDKTools.sdkLog("commonCallback回调:" + data);
		SysUtil.runOnGLThread(new Runnable() {
			public void run() {
				nativeOnCommonResult(getMyClassName(), 0, data);
			}
		});
	}
				
	public static void pay(final String sPay){
		SysUtil.runOnMainThread(new Runnable()  
        {  
            public void run()  
            {  
            	// The result comes back later through callback_for_sdk.payCallBack.
            	PritatixSDK.getInstance().pay(sPay,SdkAdpPritatix.callback_for_sdk);
            }  
        }); 
	}
	
	/**
	 * Created lazily on first use; getMyClassName relies on it to produce the class name passed to
	 * every native call.
	 */
	public static SdkAdpPritatix getInstance(){  
		if (singletone_ == null){  
			singletone_=new SdkAdpPritatix();  
		}  
		return singletone_;  
	} 
	
	public static void logout(){
		Log.d(TAG, "pritatix try to logout: GLthread");
		SysUtil.runOnMainThread(new Runnable() {
			public void run() {
				// Completion is reported through callback_for_sdk.loginOutCallBack.
				PritatixSDK.getInstance().logout(SdkAdpPritatix.callback_for_sdk);				
			}
		});
	}
	
	public static void login(){
		Log.d(TAG, "pritatix try to login: GLthread");
		SysUtil.runOnMainThread(new Runnable() {
			public void run() {
				PritatixSDK.getInstance().login(SdkAdpPritatix.callback_for_sdk);		
			}
		});
	}
	
	public static String getMyClassName() {
		// Slash-separated form, such as "org/cocos2dx/cpp/SdkAdpPritatix", as JNI class lookups
		// expect.
		return SdkAdpPritatix.getInstance().getClass().getName().replace('.', '/');
	}
	
	private static SdkAdpPritatix singletone_ = null;  
}
