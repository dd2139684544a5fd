/*
 * Receives events from PlugManager only after the server answered status 0. login and register get
 * the server's answer; pay gets the game's payInfo.
 */
package com.pritatix.sdk.plug.base;

import android.app.Activity;

/** A plug that watches the account and payment events, such as analytics. */
public abstract class MonitorPlug {
  public abstract void init(Activity activity);

  public abstract void login(String loginInfo);

  public abstract void register(String registerInfo);

  public abstract void pay(String payInfo);
}
