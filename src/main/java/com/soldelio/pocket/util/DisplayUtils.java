/*
 * Static helpers over Android resources and system services: dp and sp conversion through
 * DisplayMetrics, colour lookup, hiding the keyboard for a view's window, and a connectivity check
 * through the application instance. hideKeyboard and isNetworkAvailable forward to hideSoftInput
 * and isNetworkConnected.
 */
package com.soldelio.pocket.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.soldelio.pocket.base.BaseApplication;

/**
 * Screen metrics, colours, the soft keyboard and the network state.
 */
public final class DisplayUtils {

    public static int getColor(Resources resources, int colorId) {
        // A null theme means theme attributes inside the colour are not resolved.
        return ResourcesCompat.getColor(resources, colorId, null);
    }

    public static DisplayMetrics getDisplayMetrics() {
        // Resources.getSystem() gives the system's display metrics, not those of an app-specific
        // configuration.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float dpToPx(Resources resources, float dp) {
        // The dp value is scaled by the density, e.g. 16dp at density 2.0 gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Emoji are drawn at the height of a 20sp line. */
    public static float getEmojiSize(Resources resources) {
        // The sp unit is scaled by both density and the user's font scale, so emoji grow with
        // larger system text.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, resources.getDisplayMetrics());
    }

    public static void hideSoftInput(View focused) {
        // A null view hides nothing and returns quietly.
        if (focused == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) focused.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hides whatever keyboard is attached to this view's window. The flag 0 passes no hide
            // options.
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View focused) {
        hideSoftInput(focused);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both yield false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }
}
