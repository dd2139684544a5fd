package com.ss.android.common.applog;

/** Stand-in for the analytics SDK's config (see TeaAgent). */
public class TeaConfig {
  final String appName;
  final String channel;
  final int aid;

  TeaConfig(String appName, String channel, int aid) {
    this.appName = appName;
    this.channel = channel;
    this.aid = aid;
  }
}
