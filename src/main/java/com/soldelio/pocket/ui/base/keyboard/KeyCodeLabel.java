/*
 * Holds one key code with the label shown for it.
 */
package com.soldelio.pocket.ui.base.keyboard;

public final class KeyCodeLabel {

  Integer code;
  String label;

  public KeyCodeLabel(Integer code, String label) {
    this.code = code;
    this.label = label;
  }
}
