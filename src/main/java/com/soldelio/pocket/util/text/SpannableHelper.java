/*
 * Turns a message string into a Spannable for display. Null or empty input becomes a fixed
 * placeholder text. Otherwise whitespace is flattened, simple tag pairs are reduced to their inner
 * text, and emoji spans sized from DisplayUtils are applied.
 */
package com.soldelio.pocket.util.text;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.soldelio.pocket.ui.emoji.EmojiSpanHelper;
import com.soldelio.pocket.util.DisplayUtils;

/**
 * 支持表情的spannable帮助类
 */
public final class
        SpannableHelper extends RegexUtils {

    private static
            SpannableHelper instance = new SpannableHelper();


    public
    static
    SpannableHelper getInstance() {
        return instance;
    }


    public
    static
    Spannable buildSpannableContent(Context c, String str) {
        if (TextUtils.isEmpty(str)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("[图片]");
            return builder;
        } else {
            // Any run of whitespace, newlines included, becomes a single space, so the result is
            // one line.
            String content = str.replaceAll("[\n\\s]+", " ");
            // Strips a non-nested tag pair and keeps its text, so <b>hi</b> becomes hi. An outer
            // pair around another tag, or a lone tag, is left in place.
            content = content.replaceAll("<[^<>]+>([^<>]*)</[^<>]+>", "$1");
            final Resources res = c.getResources();
            int imageSize = (int) DisplayUtils.getEmojiSize(res);
            Spannable spannable = new SpannableString(content);
            spannable = EmojiSpanHelper.applyEmojiSpans(res, spannable, imageSize);
            return spannable;
        }
    }
}
