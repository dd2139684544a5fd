/*
 * Picks one ad plugin from a list, letting a server reply decide which, and runs it through
 * PritatixSDK. start saves the callback and posts an asynchronous config request. Its reply
 * callback calls showAd, which picks the plugin named by the reply's showAd field, or the first
 * entry, and starts it. Every status, including errors raised before any plugin runs, goes through
 * mHandler. mHandler pairs it with a plugin name in a JSON string for the saved callable. init
 * must run before start, because the request uses the game and token that init sets.
 */
package com.pritatix.sdk.plug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hack.AntilazyLoad;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.AdStatusEnum;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

/** Shunt Ad 分流广告 */
public class Shuntad extends ToolPlug {
  private static final String URL_AD = "https://advert.example/terrace/ad!adPlatform.action";

  private String game;
  private String token; // md5(game+110001+密钥)
  private Callable callable;

  /**
   * Set only from a non-blank reply, so a blank reply leaves the value from an earlier start in
   * place; while null, getPlugin returns the first plugin.
   */
  private DataBean dataBean;

  @SuppressLint("HandlerLeak")
  private Handler mHandler =
      new Handler() {
        {
          Class<AntilazyLoad> c = AntilazyLoad.class;
        }

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // Messages handled before start has stored a callable are dropped.
          if (callable != null) {
            Map<String, Object> map = new HashMap<>();
            // The callable receives a JSON object with plugName and status, for example plugName
            // "unknown" with the ERROR value on the error paths.
            map.put("plugName", msg.obj);
            map.put("status", msg.what);
            callable.call(JsonUtil.getInstance().toJson(map));
          }
        }
      };

  public Shuntad() {
    // 引用 AntilazyLoad 类
    Class<AntilazyLoad> c = AntilazyLoad.class;
  }

  public void init(Activity activity) {
    super.init(activity);
    game = PropertiesUtil.getPropertiesValue("game");
    // Lower-case hex MD5 of the game id, the platform code 110001 (also sent by getConfig) and a
    // fixed key string, sent as the request token.
    token = MD5Util.getMd5(game + "110001" + "<AD_TOKEN_SECRET>").toLowerCase();
  }

  public void start(Activity activity, final Callable<Object> callable, String plugsJson) {
    super.start(activity, callable, plugsJson);
    this.callable = callable;
    // With a blank plugin list, ERROR is reported under plugName "unknown" and no request is made.
    if (PreCheck.isAnyBlank(plugsJson)) {
      Message message = mHandler.obtainMessage();
      message.what = AdStatusEnum.ERROR.getValue();
      message.obj = "unknown";
      mHandler.sendMessage(message);
      return;
    }
    final AdPlug[] plugs = JsonUtil.getInstance().fromJson(plugsJson, AdPlug[].class);

    getConfig(
        activity,
        new Callable<String>() {
          {
            Class<AntilazyLoad> c = AntilazyLoad.class;
          }

          @Override
          public void call(String o) {
            // Every reply leads to exactly one showAd call; the reply only decides which plugin
            // getPlugin picks.
            if (PreCheck.isNoneBlank(o)) {
              dataBean = JsonUtil.getInstance().fromJson(o, DataBean.class);
              if (null == dataBean) {
                showAd(plugs);
                return;
              }

              showAd(plugs);
            } else {
              showAd(plugs);
            }
          }
        });
  }

  private void showAd(final AdPlug[] plugs) {
    final AdPlug plug = getPlugin(plugs);
    if (plug == null) {
      Message message = mHandler.obtainMessage();
      message.what = AdStatusEnum.ERROR.getValue();
      message.obj = "unknown";
      mHandler.sendMessage(message);
      return;
    }

    PritatixSDK.getInstance()
        .start(
            plug.getPlugName(),
            new Callable<Object>() {
              {
                Class<AntilazyLoad> c = AntilazyLoad.class;
              }

              @Override
              public void call(Object o) {
                Message message = mHandler.obtainMessage();
                // The plugin's status must be an integer or its decimal string, or Integer.valueOf
                // throws here.
                message.what = Integer.valueOf(String.valueOf(o));
                message.obj = plug.getPlugName();
                mHandler.sendMessage(message);
              }
            },
            JsonUtil.getInstance().toJson(plug));
  }

  /**
   * Sends game, platform, versionCode and token as a form-encoded body; the reply body string is
   * passed to callable when it arrives.
   */
  private synchronized void getConfig(Activity activity, Callable<String> callable) {
    HttpUtils.asyncPost(
        URL_AD,
        "game="
            + game
            + "&platform=110001"
            + "&versionCode="
            + ApkUtil.getVersionCode(activity)
            + "&token="
            + token,
        callable);
  }

  private AdPlug getPlugin(AdPlug[] plugs) {
    if (null == plugs || plugs.length < 1) {
      return null;
    }

    // An empty array has already returned null, so plugs[0] exists here.
    if (dataBean == null) {
      return plugs[0];
    }
    // Example: showAd "TAPAD" matches plugName "tapad" because case is ignored; a blank or
    // unmatched name returns plugs[0].
    String name = dataBean.getData().getShowAd();
    if (PreCheck.isAnyBlank(name)) {
      return plugs[0];
    }
    for (AdPlug inner : plugs) {
      if (name.equalsIgnoreCase(inner.getPlugName())) {
        return inner;
      }
    }
    return plugs[0];
  }
}
