package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics SDK, which can't be had here: each call is logged, nothing is sent. */
public class TeaAgent {
  public static void init(TeaConfig config) {
    Log.i("TeaAgent", "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
  }

  public static void onResume(Context context) {
    Log.i("TeaAgent", "onResume " + context.getClass().getSimpleName());
  }

  public static void onPause(Context context) {
    Log.i("TeaAgent", "onPause " + context.getClass().getSimpleName());
  }
}
