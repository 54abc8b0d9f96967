/*
 * Decides which station list to open for a tapped round from the station and data-file counts
 * returned by the terminal check in onItemClick. When both counts are positive it opens the
 * station list with files. Stations only or files only open the plain station list with its
 * boolean set to false or true. Every target gets the project, the route, the selected round
 * converted by RouteRoundUtils.toRoundEntity and the monitor type, and is started with request
 * code 4.
 */
package com.soldelio.pocket.ui.business.route.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.ui.business.station.activity.StationListOnlineActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListWithFileOnlineActivity;
import com.soldelio.web.sdk.model.export.SurveyCount;

final class RoundTerminalObserver implements Observer<ApiResponse<SurveyCount>> {
    final RouteDataRoundOnlineActivity activity;
    RoundTerminalObserver(final RouteDataRoundOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onError(final Throwable ex) {
        Log2.logException(ex);
        ToastUtils.showLong(R.string.station_no_data);
    }

    @Override
	public final void onNext(final ApiResponse<SurveyCount> resp) {
        // A missing count is handled like zero counts: only the no-data toast is shown.
        if (resp.data == null || resp.data.surveyDataFileCount == null || resp.data.surveyStationCount == null) {
            ToastUtils.showLong(R.string.station_no_data);
            return;
        }
        Intent intent = null;
        // The both-positive test has to come first; otherwise a round with, say, 5 stations and 2
        // files would match the stations-only branch.
        if (resp.data.surveyDataFileCount > 0 && resp.data.surveyStationCount > 0) {
            intent = StationListWithFileOnlineActivity.createIntent(
                    this.activity.activity, this.activity.project,
                    this.activity.route, RouteRoundUtils.toRoundEntity(this.activity.selectedRound),
                    this.activity.monitorItemType);
            this.activity.startActivityForResult(intent, 4);
        } else if (resp.data.surveyStationCount > 0) {
            intent = StationListOnlineActivity.createIntent(this.activity.activity, this.activity.project,
                    this.activity.route, RouteRoundUtils.toRoundEntity(this.activity.selectedRound),
                    this.activity.monitorItemType,false);
            this.activity.startActivityForResult(intent, 4);
        } else if (resp.data.surveyDataFileCount > 0) {
            intent = StationListOnlineActivity.createIntent(this.activity.activity, this.activity.project, this.activity.route, RouteRoundUtils.toRoundEntity(this.activity.selectedRound), this.activity.monitorItemType,true);
            this.activity.startActivityForResult(intent, 4);
        } else {
            // Both counts at zero (or below) land here.
            ToastUtils.showLong(R.string.station_no_data);
            return;
        }
    }

    @Override
	public final void onComplete() {

    }

	@Override
	public final void onSubscribe(Disposable d) {

	}
}
