/*
 * Routes the game's account and payment calls through SdkServer and, when the server's JSON answer
 * has status 0, tells PlugManager's monitor plugs as well; tool plugs are started by name. init
 * must run first, since it creates the server and builds the plugs. Every account call answers the
 * game through its callback, whether or not it succeeded.
 */
package com.pritatix.sdk;

import android.app.Activity;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.plug.PlugManager;

import org.json.JSONException;
import org.json.JSONObject;

/** The game SDK: account and payment through its server, and the plugs through PlugManager. */
public class PritatixSDK {
  private static PritatixSDK instance;

  private SdkServer server;

  public static synchronized PritatixSDK getInstance() {
    if (instance == null) {
      instance = new PritatixSDK();
    }
    return instance;
  }

  public void init(Activity activity) {
    server = new SdkServer(activity);
    PlugManager.getInstance().init(activity);
  }

  public void start(String plugName, Callable<Object> callable, String content) {
    PlugManager.getInstance().start(plugName, callable, content);
  }

  /** Status 9 in the answer asks the caller to activate the account first. */
  public void login(IPritaTixCallback callback) {
    // The server answers synchronously with a JSON string. A failed login still reaches the
    // callback, but only successes reach the monitor plugs.
    String answer = server.login();
    if (isSuccess(answer)) {
      PlugManager.getInstance().login(answer);
    }
    callback.loginCallBack(answer);
  }

  /** Creates the account; its answer is a login answer. */
  public void activate(IPritaTixCallback callback) {
    String answer = server.activate();
    if (isSuccess(answer)) {
      PlugManager.getInstance().register(answer);
    }
    callback.loginCallBack(answer);
  }

  public void logout(IPritaTixCallback callback) {
    callback.loginOutCallBack(server.logout());
  }

  public void pay(String payInfo, IPritaTixCallback callback) {
    String answer = server.pay(payInfo);
    if (isSuccess(answer)) {
      // Monitor plugs get the game's payInfo, not the server's answer.
      PlugManager.getInstance().pay(payInfo);
    }
    callback.payCallBack(answer);
  }

  private static boolean isSuccess(String answer) {
    try {
      // Only status 0 counts. {"status":9} is false, an answer without status becomes -1 and is
      // false, and text that is not JSON is false too.
      return new JSONObject(answer).optInt("status", -1) == 0;
    } catch (JSONException e) {
      return false;
    }
  }
}
