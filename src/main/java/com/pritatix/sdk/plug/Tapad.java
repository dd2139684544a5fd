/*
 * Shows a rewarded video through the Monetize library and reports its states as bare AdStatusEnum
 * integer codes. init reads the appId from the tapad plugin config and initializes Monetize. start
 * parses positionId, userId and extInfo from JSON content, creates a video and loads it. The
 * listener shows the video once loaded and posts SHOW, COMPLETE, CLOSE or ERROR to mHandler.
 * mHandler passes msg.what to the callable saved by start.
 */
package com.pritatix.sdk.plug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hack.AntilazyLoad;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.AdStatusEnum;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.tapdb.monetize.Monetize;
import com.tapdb.monetize.MonetizeConfig;
import com.tapdb.monetize.RewardedVideo;

import java.util.Map;

public class Tapad extends ToolPlug {
  /**
   * Set by init; the loaded callback reads it, so init must run before any video loads.
   */
  private Activity activity;
  private Callable<Object> callable;
  /**
   * Replaced on each start; the listener acts on the most recent one.
   */
  private RewardedVideo rewardedVideo;
  // 用于广告状态回调
  private RewardedVideo.RewardedVideoListener listener =
      new RewardedVideo.RewardedVideoListener() {
        {
          Class<AntilazyLoad> c = AntilazyLoad.class;
        }

        @Override
        public void onRewardedVideoLoaded() {
          // 广告数据加载完成
          if (rewardedVideo == null || activity.isDestroyed()) {
            mHandler.sendEmptyMessage(AdStatusEnum.ERROR.getValue());
          } else {
            // SHOW is posted before show() is called.
            mHandler.sendEmptyMessage(AdStatusEnum.SHOW.getValue());
            rewardedVideo.show();
          }
        }

        @Override
        public void onRewardedVideoPlayed() {
          // 广告播放完成（结束）
        }

        @Override
        public void onRewardedVideoClosed(boolean rewarded) {
          // 广告窗口关闭
          if (rewarded) {
            // 用户是否可以获取奖励
            mHandler.sendEmptyMessage(AdStatusEnum.COMPLETE.getValue());
          }
          // CLOSE is sent on every close, so a rewarded view yields COMPLETE followed by CLOSE.
          mHandler.sendEmptyMessage(AdStatusEnum.CLOSE.getValue());
        }

        @Override
        public void onRewardedVideoError(int error, String message) {
          // 广告加载异常回调
          BaseUtil.d(ConstantUtil.TAG, "tap video error：" + error + message);
          // Load and play errors both reach the callable as a single ERROR code; the code and text
          // are only logged.
          mHandler.sendEmptyMessage(AdStatusEnum.ERROR.getValue());
        }
      };

  @SuppressLint("HandlerLeak")
  private Handler mHandler =
      new Handler() {
        {
          Class<AntilazyLoad> c = AntilazyLoad.class;
        }

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (callable != null) {
            // Only the status integer is passed, with no plugin name.
            callable.call(msg.what);
          }
        }
      };

  public Tapad() {
    // 引用 AntilazyLoad 类
    Class<AntilazyLoad> c = AntilazyLoad.class;
  }

  public void init(Activity activity) {
    super.init(activity);
    this.activity = activity;

    String appId = String.valueOf(SdkConfigManager.getInstanse().getPlugConfig("tapad").get("appId"));
    // Without an appId this logs and returns with Monetize left uninitialized.
    if (PreCheck.isAnyBlankOrNull(appId)) {
      BaseUtil.logDebugMsg(ConstantUtil.TAG, "tap ad配置缺失");
      return;
    }
    MonetizeConfig config =
        new MonetizeConfig.Builder()
            .appId(appId)
            .appName(ApkUtil.getAppName(activity))
            .debug(false)
            .build();
    Monetize.init(activity.getApplicationContext(), config);
  }


  public void start(Activity activity, Callable<Object> callable, String content) {
    super.start(activity, callable, content);
    // Stored first, so that any ERROR below reaches this start's callable.
    this.callable = callable;
    try {
      // content must parse as a JSON map holding a numeric positionId, and any failure here sends
      // ERROR.
      Map map = JsonUtil.getInstance().fromJson(content, Map.class);
      Object userId = map.get("userId");
      Object extInfo = map.get("extInfo");
      rewardedVideo =
          Monetize.getRewardedVideoInstance(
              activity,
              Integer.valueOf(String.valueOf(map.get("positionId"))),
              String.valueOf(userId),
              "",
              1,
              String.valueOf(extInfo));
      // The listener is attached before load so the loaded callback is not missed.
      rewardedVideo.setRewardedVideoListener(listener);
      rewardedVideo.load();
    } catch (Exception e) {
      mHandler.sendEmptyMessage(AdStatusEnum.ERROR.getValue());
    }
  }
}
