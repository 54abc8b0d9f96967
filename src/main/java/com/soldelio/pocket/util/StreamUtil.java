/*
 * Reads an InputStream fully into a String in 512-byte chunks and closes it; on an IOException it
 * logs the message and returns null.
 */
package com.soldelio.pocket.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
  public static String readStreamToString(InputStream stream) {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int length;
      byte[] buffer = new byte[512];
      while ((length = stream.read(buffer)) != -1) {
        bos.write(buffer, 0, length);
      }
      bos.close();
      stream.close();
      // Decodes the bytes with the platform default charset.
      return bos.toString();
    } catch (IOException e) {
      Log.i("FileTest", String.valueOf(e.getMessage()));
      return null;
    } finally {
      try {
        // Closes the stream on the error path too, so the caller must not reuse it afterwards.
        stream.close();
      } catch (IOException ignored) {
      }
    }
  }
}
