package com.soldelio.pocket.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Angle input in degrees, minutes and seconds: the user types digits only (DDDMMSS, then an
 * optional tenth of a second) and the field shows them through the mask "###°##′##.#″".
 * {@link #getUnmaskedText()} gives back the digits alone, the form the angle parsers read.
 */
public class MaskedEditText extends AppCompatEditText {

    private static final String MASK = "###°##′##.#″";

    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                String masked = applyMask(digitsOf(s.toString()));
                if (!masked.equals(s.toString())) {
                    s.replace(0, s.length(), masked);
                }
                formatting = false;
            }
        });
    }

    /** The digits typed, without the mask's signs. */
    public String getUnmaskedText() {
        return digitsOf(getText() == null ? "" : getText().toString());
    }

    private static String digitsOf(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        return digits.toString();
    }

    /** Places the digits in the mask; a sign is written only when a digit follows it. */
    private static String applyMask(String digits) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < MASK.length() && next < digits.length(); i++) {
            char c = MASK.charAt(i);
            if (c == '#') {
                out.append(digits.charAt(next++));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
