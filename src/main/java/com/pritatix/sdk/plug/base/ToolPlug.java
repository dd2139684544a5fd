/*
 * The base of the plugs PlugManager starts by name. Its defaults only write a debug line. A plug
 * that overrides neither method does nothing, and its start never calls the callable.
 */
package com.pritatix.sdk.plug.base;

import android.app.Activity;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

/** A plug the game starts by name through PritatixSDK.start, such as an ad. */
public abstract class ToolPlug {
  public void init(Activity activity) {
    BaseUtil.d(ConstantUtil.TAG, getClass().getSimpleName() + " init");
  }

  public void start(Activity activity, Callable<Object> callable, String content) {
    BaseUtil.d(ConstantUtil.TAG, getClass().getSimpleName() + " start: " + content);
  }
}
