/*
 * Reads a text asset from the app's AssetManager into one string, line by line. On an IOException
 * the stack trace is printed and whatever was read so far is returned, which is an empty string if
 * the asset could not be opened.
 */
package com.soldelio.pocket.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AssetUtil {

  public static String readAssetText(Context context, String path) {
    BufferedReader reader = null;
    StringBuilder builder = new StringBuilder();

    try {
      AssetManager manager = context.getAssets();
      reader = new BufferedReader(new InputStreamReader(manager.open(path)));

      String line = null;
      while ((line = reader.readLine()) != null) {
        // readLine strips line terminators and none are added back, so a file holding "a\nb" comes
        // back as "ab".
        builder.append(line);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }

    return builder.toString();
  }

}
