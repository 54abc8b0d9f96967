package com.soldelio.pocket.util;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Small view styling helpers of the measuring screens.
 */
public final class ViewUtils {

    /** Underlines each TextView given; other views are left as they are. */
    public static void underline(View... views) {
        for (View view : views) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }

    public static void applyStyle(View... views) {
        underline(views);
    }

    public static void applyTextStyle(TextView[] views) {
        underline(views);
    }

    public static void bindPair(View first, View second) {
        underline(first, second);
    }

    public static void bindTextPair(View first, View second) {
        underline(first, second);
    }

    /** The buttons act as one group: the tapped one is selected, the others not. */
    public static void initButtonGroup(final Button[] buttons) {
        for (final Button button : buttons) {
            button.setOnTouchListener((view, event) -> {
                for (Button other : buttons) {
                    other.setSelected(other == view);
                }
                return false;
            });
        }
        if (buttons.length > 0) {
            buttons[0].setSelected(true);
        }
    }
}
