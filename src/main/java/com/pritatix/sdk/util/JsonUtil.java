/*
 * One shared Gson instance for the SDK's JSON in both directions.
 */
package com.pritatix.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class JsonUtil {
  private static final JsonUtil instance = new JsonUtil();

  // Numbers in maps stay integral (123, not 123.0), as the plugs read them back as text.
  private final Gson gson =
      new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

  public static JsonUtil getInstance() {
    return instance;
  }

  public String toJson(Object object) {
    return gson.toJson(object);
  }

  /**
   * Malformed text makes Gson throw an unchecked JsonSyntaxException, which reaches callers such
   * as SdkConfigManager.
   */
  public <T> T fromJson(String json, Class<T> type) {
    return gson.fromJson(json, type);
  }
}
