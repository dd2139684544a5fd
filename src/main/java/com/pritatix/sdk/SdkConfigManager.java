/*
 * Looks up a plug's settings by name in pritatix.properties and parses the JSON object stored
 * there into a map. A missing entry gives an empty, modifiable map.
 */
package com.pritatix.sdk;

import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

/** Plug configs: each a JSON object in the settings file under the plug's name. */
public class SdkConfigManager {
  private static SdkConfigManager instance;

  public static synchronized SdkConfigManager getInstanse() {
    if (instance == null) {
      instance = new SdkConfigManager();
    }
    return instance;
  }

  @SuppressWarnings("unchecked")
  public Map<String, Object> getPlugConfig(String plugName) {
    String config = PropertiesUtil.getPropertiesValue(plugName);
    if (config == null) {
      return new HashMap<>();
    }
    // JsonUtil keeps integral numbers as Long, so {"n":5} gives 5L.
    return JsonUtil.getInstance().fromJson(config, Map.class);
  }
}
