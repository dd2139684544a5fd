/*
 * Keeps one set of plugs per activity. init builds and initialises them, and start dispatches a
 * game request to a tool plug by name. login, register and pay send account events to every
 * monitor plug. The lifecycle methods forward AppActivity's callbacks to listeners added through
 * registerActivityActionListener. init must run before start, because start passes on the stored
 * activity.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Intent;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.AdStatusEnum;
import com.pritatix.sdk.plug.base.MonitorPlug;
import com.pritatix.sdk.plug.base.ToolPlug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Creates the plugs, starts tool plugs by name and hands events to the monitor plugs. */
public class PlugManager {
  private static PlugManager instance;

  /**
   * Insertion order fixes the init order: shuntad, tapad, then toutiao.
   */
  private final Map<String, ToolPlug> toolPlugs = new LinkedHashMap<>();
  private final Map<String, MonitorPlug> monitorPlugs = new LinkedHashMap<>();
  /**
   * Cleared by each init, so listeners added before it receive no further events.
   */
  private final List<IActivityActionListener> listeners = new ArrayList<>();
  private Activity activity;

  public static synchronized PlugManager getInstance() {
    if (instance == null) {
      instance = new PlugManager();
    }
    return instance;
  }

  /** Creates a fresh set of plugs for this activity; the listeners of earlier plugs are dropped. */
  public void init(Activity activity) {
    this.activity = activity;
    toolPlugs.clear();
    monitorPlugs.clear();
    listeners.clear();
    // These keys are the exact names start matches. The lookup is case-sensitive, so "TAPAD"
    // passed to start is unknown.
    toolPlugs.put("shuntad", new Shuntad());
    toolPlugs.put("tapad", new Tapad());
    monitorPlugs.put("toutiao", new TouTiao());
    // Tool plugs initialise before monitor plugs, each group in map order.
    for (ToolPlug plug : toolPlugs.values()) {
      plug.init(activity);
    }
    for (MonitorPlug plug : monitorPlugs.values()) {
      plug.init(activity);
    }
  }

  /** An unknown plug name gets ERROR. */
  public void start(String plugName, Callable<Object> callable, String content) {
    ToolPlug plug = toolPlugs.get(plugName);
    if (plug == null) {
      // The error reaches the callable synchronously as the integer 4, and no plug runs.
      callable.call(AdStatusEnum.ERROR.getValue());
      return;
    }
    plug.start(activity, callable, content);
  }

  public void login(String loginInfo) {
    for (MonitorPlug plug : monitorPlugs.values()) {
      plug.login(loginInfo);
    }
  }

  public void register(String registerInfo) {
    for (MonitorPlug plug : monitorPlugs.values()) {
      plug.register(registerInfo);
    }
  }

  public void pay(String payInfo) {
    for (MonitorPlug plug : monitorPlugs.values()) {
      plug.pay(payInfo);
    }
  }

  public void registerActivityActionListener(IActivityActionListener listener) {
    listeners.add(listener);
  }

  public void onResume() {
    // Listeners run in the order they were added.
    for (IActivityActionListener listener : listeners) {
      listener.onResume();
    }
  }

  public void onPause() {
    for (IActivityActionListener listener : listeners) {
      listener.onPause();
    }
  }

  public void onStart() {
    for (IActivityActionListener listener : listeners) {
      listener.onStart();
    }
  }

  public void onStop() {
    for (IActivityActionListener listener : listeners) {
      listener.onStop();
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    for (IActivityActionListener listener : listeners) {
      listener.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onDestroy() {
    for (IActivityActionListener listener : listeners) {
      listener.onDestroy();
    }
  }

  public void onNewIntent(Intent intent) {
    // Each listener's boolean result is dropped; every listener sees the intent.
    for (IActivityActionListener listener : listeners) {
      listener.onNewIntent(intent);
    }
  }

  /** The activity's lifecycle, as AppActivity forwards it. */
  public interface IActivityActionListener {
    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    boolean onNewIntent(Intent intent);
  }
}
