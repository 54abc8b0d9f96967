package com.soldelio.pocket.util.text;

/**
 * Base of the text helpers; SpannableHelper extends it and adds the emoji spans.
 */
public class RegexUtils {

    public static boolean isPhoneNumber(String text) {
        return com.soldelio.pocket.util.ParseUtils.isPhoneNumber(text);
    }
}
