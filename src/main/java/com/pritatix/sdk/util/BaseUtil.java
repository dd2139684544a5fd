/*
 * Thin wrappers over Log.d; both methods write the same debug line.
 */
package com.pritatix.sdk.util;

import android.util.Log;

public class BaseUtil {
  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void logDebugMsg(String tag, String msg) {
    Log.d(tag, msg);
  }
}
