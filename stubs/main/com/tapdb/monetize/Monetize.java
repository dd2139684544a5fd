package com.tapdb.monetize;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tap ad SDK, which can't be had here: no ads are fetched. init records the
 * application it ran for; a rewarded video of another application fails to load.
 */
public class Monetize {
  private static Context initializedFor;

  public static void init(Context context, MonetizeConfig config) {
    initializedFor = context.getApplicationContext();
    Log.i("Monetize", "init appId=" + config.appId + " appName=" + config.appName);
  }

  static boolean isInitialized(Context context) {
    return initializedFor != null && initializedFor == context.getApplicationContext();
  }

  public static RewardedVideo getRewardedVideoInstance(
      Activity activity, int positionId, String userId, String rewardName, int rewardCount, String extInfo) {
    Log.i("Monetize", "rewarded video " + positionId + " for " + userId + " (" + extInfo + ")");
    return new RewardedVideo(activity);
  }
}
