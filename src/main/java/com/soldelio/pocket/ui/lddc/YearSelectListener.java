/*
 * Copies the chosen dialog entry's text into the map fragment's year field, reaching the fragment
 * through YearClickListener; the search runs only when the search icon is pressed.
 */
package com.soldelio.pocket.ui.lddc;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class YearSelectListener implements MaterialDialog.ListCallback {
    final YearClickListener yearClickListener;

    YearSelectListener(YearClickListener yearClickListener) {
        this.yearClickListener = yearClickListener;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        yearClickListener.fragment.yearText.setText(text);
    }
}
