/*
 * Clears the map screen's year field when the clear icon is tapped; the debouncing base class
 * drops rapid repeat taps.
 */
package com.soldelio.pocket.ui.lddc;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ClearTextClickListener extends DebouncingOnClickListener {
    final LddcMapFragment fragment;

    ClearTextClickListener(LddcMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void doClick(View v) {
        fragment.yearText.setText("");
    }
}
