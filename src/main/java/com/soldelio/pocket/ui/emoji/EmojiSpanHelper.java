/*
 * Turns emoji tokens in a Spannable into image spans, in place. The text is scanned with a regex
 * for [name] or :name: tokens. Each token is looked up in EmojiCodeMap, and tokens with a positive
 * resource id get a square drawable of the given size laid over the token's character range.
 */
package com.soldelio.pocket.ui.emoji;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.soldelio.pocket.util.DisplayUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiSpanHelper {

  public static Spannable applyEmojiSpans(Resources res, Spannable spanText, int size) {
      String str = spanText.toString();
      // Quick exit: neither token form can occur without a colon or an opening bracket.
      if(!str.contains(":") && !str.contains("[")) {
          return spanText;
      }
      // A size of 0 means the default emoji size from DisplayUtils.
      if (size == 0) {
          size = ((int) DisplayUtils.getEmojiSize(res));
      }
      Pattern p;
      // A token is brackets or colons around one or more characters that contain no bracket, colon
      // or whitespace; '[smile]' and ':smile:' match, ':a b:' does not.
      p = Pattern.compile("(\\[[^\\[\\]:\\s\\n]+\\])|(:[^:\\[\\]\\s\\n]+:)");
      Matcher m = p.matcher(str);
      while (m.find()) {
          String face;
          Integer emojiResID;
          face = m.group();
          if (!TextUtils.isEmpty(face)) {
              emojiResID = (Integer) EmojiCodeMap.getCodeMap().get(face);
              if (emojiResID == null) {
                  // Unknown tokens become -1, so the positive check below skips them.
                  emojiResID = -1;
              }
              if (emojiResID > 0) {
                  Drawable drawable = res.getDrawable(emojiResID);
                  if(drawable != null) {
                      drawable.setBounds(0, 0, size, size);
                      ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                      // Exclusive on both ends, so text typed right at either edge of the token is
                      // not pulled into the image span.
                      spanText.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  }
              }
          }
      }
      return spanText;
  }
}
