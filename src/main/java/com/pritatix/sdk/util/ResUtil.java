package com.pritatix.sdk.util;

import android.content.Context;

/**
 * Finds a string resource by its name at run time. An unknown name gives id 0, for which getString
 * throws Resources.NotFoundException.
 */
public class ResUtil {
  public static String getString(Context context, String name) {
    int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
    return context.getString(id);
  }
}
