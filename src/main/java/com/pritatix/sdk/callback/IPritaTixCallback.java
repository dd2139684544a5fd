/*
 * PritatixSDK calls these synchronously after each server call, on success or failure.
 */
package com.pritatix.sdk.callback;

/** The SDK's answers to the game; each data is the server's JSON answer. */
public interface IPritaTixCallback {
  void loginCallBack(String data);

  void loginOutCallBack(String data);

  void payCallBack(String data);

  void quitCallBack(String data);
}
