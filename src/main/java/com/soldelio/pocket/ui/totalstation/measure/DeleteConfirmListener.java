/*
 * Handles the positive button of the delete dialog opened by BaseStudyFragment.onItemDelete. Each
 * point in the fragment's list whose name equals the chosen point's name, ignoring case, loses its
 * remark and its readings, and after each match the adapter is refreshed and the data saved. It
 * reads the fragment's protected points, adapter and saveData directly, which works only within
 * the same package.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import android.support.annotation.NonNull;

import com.soldelio.pocket.model.totalstation.StationPoint;

final class DeleteConfirmListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final BaseStudyFragment fragment;
    final StationPoint stationPoint;

    DeleteConfirmListener(BaseStudyFragment fragment, StationPoint stationPoint) {
        this.fragment = fragment;
        this.stationPoint = stationPoint;
    }

    @Override
    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
            @NonNull com.afollestad.materialdialogs.DialogAction which) {
        for (StationPoint point : fragment.points) {
            if (point.pointName.equalsIgnoreCase(stationPoint.pointName)) {
                point.remarkValue = "";
                point.remarkKey = "";

                point.horizontalAngle = null;
                point.horizontalDistance = null;

                point.verticalAngle = null;
                point.slopeDistance = null;

                fragment.adapter.notifyDataSetChanged();

                fragment.saveData();
            }
        }
    }
}
