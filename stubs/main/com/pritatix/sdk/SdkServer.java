package com.pritatix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritatix.sdk.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's account and payment server, which can't be had here. The device's account
 * is kept in SharedPreferences: until it is activated, login answers status 9. Pay answers unpaid
 * (status 1) unless a test's own call set it paid.
 */
public class SdkServer {
  private static boolean paid;

  private final SharedPreferences account;

  public SdkServer(Context context) {
    account = context.getSharedPreferences("pritatix_server", Context.MODE_PRIVATE);
  }

  /** For tests only. */
  public static void setPaid(boolean isPaid) {
    paid = isPaid;
  }

  public String login() {
    String userId = account.getString("userId", null);
    return userId == null ? answer(9, "activate first", null) : answer(0, "login", userId);
  }

  public String activate() {
    String userId = UUID.randomUUID().toString();
    account.edit().putString("userId", userId).apply();
    return answer(0, "activated", userId);
  }

  public String logout() {
    return answer(0, "logout", account.getString("userId", null));
  }

  public String pay(String payInfo) {
    return paid ? answer(0, "paid", account.getString("userId", null)) : answer(1, "unpaid", null);
  }

  private static String answer(int status, String msg, String userId) {
    Map<String, Object> answer = new LinkedHashMap<>();
    answer.put("status", status);
    answer.put("msg", msg);
    answer.put("userId", userId);
    return JsonUtil.getInstance().toJson(answer);
  }
}
