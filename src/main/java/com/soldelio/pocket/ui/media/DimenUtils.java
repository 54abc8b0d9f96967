package com.soldelio.pocket.ui.media;

import android.content.Context;
import android.util.TypedValue;

/**
 * Dimension conversions for the media and input widgets.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
