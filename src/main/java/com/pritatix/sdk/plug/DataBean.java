/*
 * Parsed from the ad server's answer. In the test, showAd "TAPAD" in upper case still starts
 * tapad.
 */
package com.pritatix.sdk.plug;

/** The ad server's answer: {"data":{"showAd":plugName}}. */
public class DataBean {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data {
    private String showAd;

    public String getShowAd() {
      return showAd;
    }
  }
}
