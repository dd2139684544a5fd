/*
 * Sends form posts with OkHttp off the main thread and returns the response text to the caller on
 * the main thread. An empty string stands for any failure.
 */
package com.pritatix.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.pritatix.sdk.callback.Callable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
  private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");

  /** Posts the form params ("a=1&b=2"); the body, or "" on failure, reaches callable on the main thread. */
  public static void asyncPost(String url, String params, final Callable<String> callable) {
    // params must already be URL-encoded, since the body is sent as a form exactly as given.
    Request request = new Request.Builder().url(url).post(RequestBody.create(params, FORM)).build();
    new OkHttpClient()
        .newCall(request)
        .enqueue(
            new Callback() {
              @Override
              public void onResponse(Call call, Response response) {
                try {
                  // A non-2xx status also gives "", so the callable cannot tell it apart from a
                  // network failure.
                  deliver(callable, response.isSuccessful() ? response.body().string() : "");
                } catch (IOException e) {
                  // Sending a body-read error to onFailure keeps the callable to exactly one call
                  // per post.
                  onFailure(call, e);
                }
              }

              @Override
              public void onFailure(Call call, IOException e) {
                BaseUtil.d(ConstantUtil.TAG, "post failed: " + e);
                deliver(callable, "");
              }
            });
  }

  private static void deliver(final Callable<String> callable, final String body) {
    // Posting to the main looper moves the callable off OkHttp's thread. Tests must idle that
    // looper for the callable to run.
    new Handler(Looper.getMainLooper())
        .post(
            new Runnable() {
              @Override
              public void run() {
                callable.call(body);
              }
            });
  }
}
