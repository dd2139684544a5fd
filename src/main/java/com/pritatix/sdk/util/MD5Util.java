package com.pritatix.sdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes text to a lowercase hexadecimal MD5 string.
 */
public class MD5Util {
  /** The MD5 of text's UTF-8 bytes in 32 hex digits. */
  public static String getMd5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      // Signum 1 keeps the number positive, and %032x restores leading zeros. A digest starting
      // with byte 0x0a still prints "0a…".
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
