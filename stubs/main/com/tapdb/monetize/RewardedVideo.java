/*
 * Load answers at once, depending on whether Monetize.init ran for this activity's application.
 */
package com.tapdb.monetize;

import android.app.Activity;

/** Stand-in for the Tap ad SDK's rewarded video (see Monetize): showing plays it through at once. */
public class RewardedVideo {
  private final Activity activity;
  private RewardedVideoListener listener;

  RewardedVideo(Activity activity) {
    this.activity = activity;
  }

  public void setRewardedVideoListener(RewardedVideoListener listener) {
    this.listener = listener;
  }

  public void load() {
    if (Monetize.isInitialized(activity)) {
      listener.onRewardedVideoLoaded();
    } else {
      listener.onRewardedVideoError(-1, "Monetize.init has not run");
    }
  }

  /**
   * Played and then closed with a reward are fired at once; a listener must already be set.
   */
  public void show() {
    listener.onRewardedVideoPlayed();
    listener.onRewardedVideoClosed(true);
  }

  public interface RewardedVideoListener {
    void onRewardedVideoLoaded();

    void onRewardedVideoPlayed();

    void onRewardedVideoClosed(boolean rewarded);

    void onRewardedVideoError(int error, String message);
  }
}
