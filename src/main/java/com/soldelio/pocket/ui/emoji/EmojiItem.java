/*
 * Immutable holder that pairs an emoji drawable resource id with its position, code string and
 * description; only resourceId can be read from outside.
 */
package com.soldelio.pocket.ui.emoji;

public final class EmojiItem {

  public final int resourceId;

  private final int position;
  private final String code;

  @SuppressWarnings("unused")
  private final String description;

  public EmojiItem(int resourceId, int position, String code, String description) {
    this.resourceId = resourceId;
    this.position = position;
    this.code = code;
    this.description = description;
  }
}
