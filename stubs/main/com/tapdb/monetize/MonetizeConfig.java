/*
 * The builder's values are copied into the config; debug is ignored.
 */
package com.tapdb.monetize;

/** Stand-in for the Tap ad SDK's config (see Monetize). */
public class MonetizeConfig {
  final String appId;
  final String appName;

  private MonetizeConfig(Builder builder) {
    appId = builder.appId;
    appName = builder.appName;
  }

  public static class Builder {
    private String appId;
    private String appName;

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder appName(String appName) {
      this.appName = appName;
      return this;
    }

    public Builder debug(boolean debug) {
      return this;
    }

    public MonetizeConfig build() {
      return new MonetizeConfig(this);
    }
  }
}
