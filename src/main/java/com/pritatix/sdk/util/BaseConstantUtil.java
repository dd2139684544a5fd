/*
 * The currency code shared by the SDK, as seen in the purchase reports.
 */
package com.pritatix.sdk.util;

public class BaseConstantUtil {
  public static final String MONEY_CNY = "CNY";
}
