package com.ss.android.common.lib;

import android.util.Log;

/** Stand-in for the analytics SDK's events (see TeaAgent): each call is logged, nothing is sent. */
public class EventUtils {
  public static void setRegister(String method, boolean isSuccess) {
    Log.i("EventUtils", "register " + method + " " + isSuccess);
  }

  public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
      String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
    Log.i("EventUtils", "purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
        + " " + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
  }
}
