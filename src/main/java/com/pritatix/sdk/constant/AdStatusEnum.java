/*
 * Plugs pass getValue() to their callables; a full ad run reports 1, 2, then 3.
 */
package com.pritatix.sdk.constant;

/** Statuses an ad plug reports to its callable. */
public enum AdStatusEnum {
  SHOW(1),
  COMPLETE(2),
  CLOSE(3),
  ERROR(4);

  private final int value;

  AdStatusEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
