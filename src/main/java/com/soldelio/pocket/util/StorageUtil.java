/*
 * Reads emulated-storage environment variables once, at class load, and checks whether a File is a
 * readable directory.
 */
package com.soldelio.pocket.util;

import java.io.File;

public final class StorageUtil {

  /**
   * System.getenv returns null when a variable is unset, so these fields may be null.
   */
  private static final String emulatedSource = System.getenv("EMULATED_STORAGE_SOURCE");
  private static final String emulatedTarget = System.getenv("EMULATED_STORAGE_TARGET");
  @SuppressWarnings("unused")
  private static final String externalStorage = System.getenv("EXTERNAL_STORAGE");

  public final int primaryCount  = 4;
  public final int secondaryCount = 2;
  public final int tertiaryCount = 1;

  public static boolean isReadableDirectory(File directory) {
    try {
      // Any exception thrown by these checks, such as a SecurityException, makes the method return
      // false.
      return directory.canRead() && directory.isDirectory();
    } catch (Exception exception) {
      return false;
    }


  }

}
