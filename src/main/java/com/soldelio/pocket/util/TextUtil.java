/*
 * Holds amount-format patterns and a separator, plus helpers that style a whole string, copy text
 * to the clipboard and turn an object into a string that is never null.
 */
package com.soldelio.pocket.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

public class TextUtil {
  // Amount in yuan
  public static String MSG_YUAN = "%s 元";

  // Amount in ten thousands of yuan
  public static String MSG_WAN_YUAN = "%s 万元";

  // Amount in hundreds of millions of yuan
  public static String MSG_YI_YUAN = "%s 亿元";

  public static String separator = " ";

  public static CharSequence styledText(String text, int style) {
    Spannable spannable = new SpannableString(text);
    // The span covers the whole text, and exclusive bounds keep text typed at either end unstyled.
    // style takes Typeface constants such as Typeface.BOLD.
    spannable.setSpan(new StyleSpan(style), 0, text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  public static void copyToClipboard(Context context, String text) {
    ClipboardManager clipboard =
        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The label only describes the clip; pasting uses the text.
    ClipData clip = ClipData.newPlainText("plainText", text);
    clipboard.setPrimaryClip(clip);
  }

  public static String toStringOrEmpty(Object object) {
    String result = "";
    if (object != null) {
      result = object.toString();
    }
    // Also covers a toString() that returns null, so both that case and a null object yield "".
    if (result == null) {
      return "";
    } else {
      return result;
    }
  }

}
