package com.pritatix.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Reads the settings file pritatix.properties from the class path. */
public class PropertiesUtil {
  public static final String CHANNEL_TYPE = "channel";

  private static Properties properties;

  /**
   * Loads the file once, on first use, under the class lock. An IOException leaves the properties
   * empty for the rest of the run, and a missing key gives null.
   */
  public static synchronized String getPropertiesValue(String key) {
    if (properties == null) {
      properties = new Properties();
      try (InputStream in = PropertiesUtil.class.getResourceAsStream("/pritatix.properties")) {
        properties.load(in);
      } catch (IOException e) {
        BaseUtil.d(ConstantUtil.TAG, "no settings: " + e);
      }
    }
    return properties.getProperty(key);
  }
}
