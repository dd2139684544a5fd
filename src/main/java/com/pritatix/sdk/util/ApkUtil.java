/*
 * Reads the app's version code and label from the package manager.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {
  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Only the app's own package is looked up, so this catch only satisfies the checked
      // exception; 0 is returned then.
      return 0;
    }
  }

  public static String getAppName(Context context) {
    return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
  }
}
