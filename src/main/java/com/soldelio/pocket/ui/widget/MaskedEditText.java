package com.soldelio.pocket.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An input that shows its digits through a mask such as "###°##′##.#″": each '#' is a digit slot
 * and every other character of the mask is shown as it stands. The angle inputs read the digits
 * alone ("12030155" for 120°30′15.5″) and parse them as packed degrees, minutes and seconds.
 * Without a mask (the layout's "mask" attribute) the text is the digits themselves.
 */
public class MaskedEditText extends AppCompatEditText {

    private final String mask;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "mask");
    }

    /** The digits typed, without the mask's characters. */
    public String getUnmaskedText() {
        CharSequence text = getText();
        StringBuilder digits = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            boolean slot = mask == null || i >= mask.length() || mask.charAt(i) == '#';
            if (slot && Character.isDigit(c)) {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /** Shows the given digits through the mask; a null shows nothing. */
    public void setMaskedText(String digits) {
        if (digits == null || mask == null) {
            setText(digits);
            return;
        }
        StringBuilder shown = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            shown.append(mask.charAt(i) == '#' ? digits.charAt(next++) : mask.charAt(i));
        }
        setText(shown);
    }
}
