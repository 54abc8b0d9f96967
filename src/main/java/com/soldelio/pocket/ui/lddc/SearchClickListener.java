/*
 * Runs a point search from the year field and the name field: a year that does not parse as an
 * integer stops with a toast; otherwise the map's markers are cleared, the query is sent with
 * PointScheduleCallback drawing the results, and the keyboard is hidden.
 */
package com.soldelio.pocket.ui.lddc;

import com.google.common.base.Strings;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

final class SearchClickListener extends DebouncingOnClickListener {
    final LddcMapFragment fragment;

    SearchClickListener(LddcMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void doClick(View v) {
        String yearStr = fragment.yearText.getText().toString().trim();
        Integer year = com.google.common.primitives.Ints.tryParse(yearStr);
        if (year == null) {
            ToastUtils.showLong("");
            return;
        }

        fragment.baiduMap.clear();
        String pointName = fragment.pointNameEdit.getText().toString().trim();
        // A blank name field sends an empty string as the name filter.
        fragment.dataService.getPointSchedule(year, Strings.nullToEmpty(pointName)).enqueue(new PointScheduleCallback(fragment));
        KeyboardUtils.hideSoftInput(fragment.getActivity());
    }
}
