/*
 * The fields match the keys of each entry in the JSON plug list; only plugName is read here.
 */
package com.pritatix.sdk.plug;

/** One entry of the plug list the game hands to Shuntad; handed on whole to the chosen plug. */
public class AdPlug {
  private String plugName;
  private String positionId;
  private String userId;
  private String extInfo;

  public String getPlugName() {
    return plugName;
  }
}
