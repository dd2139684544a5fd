package com.pritatix.sdk.util;

/**
 * Blank checks over any number of strings. Null or whitespace-only text is blank, so "  " fails
 * isNoneBlank.
 */
public class PreCheck {
  public static boolean isAnyBlank(String... texts) {
    // With no arguments the loop never runs, so isAnyBlank() is false and isNoneBlank() is true.
    for (String text : texts) {
      if (text == null || text.trim().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  public static boolean isNoneBlank(String... texts) {
    return !isAnyBlank(texts);
  }

  /** Also counts the text "null", as String.valueOf gives it for a missing value. */
  public static boolean isAnyBlankOrNull(String... texts) {
    for (String text : texts) {
      if (isAnyBlank(text) || "null".equals(text)) {
        return true;
      }
    }
    return false;
  }
}
