/*
 * Opens a list dialog of year choices from the lddc_year_query_list array when the year field is
 * tapped; YearSelectListener writes the chosen entry back into that field.
 */
package com.soldelio.pocket.ui.lddc;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.util.MaterialDialogs;

final class YearClickListener extends DebouncingOnClickListener {
    final LddcMapFragment fragment;

    YearClickListener(LddcMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void doClick(View v) {
        MaterialDialogs.createListDialog(fragment.context)
                .items(R.array.lddc_year_query_list)
                .itemsCallback(new YearSelectListener(this))
                .show();
    }
}
