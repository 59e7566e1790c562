/*
 * Receives a background decode's success flag and its text, which is null on failure.
 */
package com.jaltatia.base.scancode;

public interface DecodeCallback {

  void onDecodeFinished(boolean result, String text);
}
