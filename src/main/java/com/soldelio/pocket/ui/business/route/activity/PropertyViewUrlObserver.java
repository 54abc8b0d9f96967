/*
 * Handles the reply to the property key-value view URL request that onItemClick sends for type
 * GB50479-2009-99, and opens the URL in WebActivity with the project, a survey data label and the
 * selectedRound name read when the reply arrives. Errors are logged and shown as a generic
 * exception toast.
 */
package com.soldelio.pocket.ui.business.route.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.widget.WebActivity;
import com.soldelio.web.sdk.model.export.UrlData;
import com.google.common.base.Strings;

final class PropertyViewUrlObserver implements Observer<ApiResponse<UrlData>> {
    final RouteDataRoundOnlineActivity activity;
    PropertyViewUrlObserver(final RouteDataRoundOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onError(Throwable ex) {
        Log2.logException(ex);
        ToastUtils.showLong(this.activity.getString(R.string.exception));
    }

    @Override
	public final void onNext(ApiResponse<UrlData> resp) {
        // No data or an empty url leaves the screen unchanged and shows nothing.
        if (resp.data == null || Strings.isNullOrEmpty(resp.data.url))
            return;

        Intent intent = WebActivity.createIntent(this.activity.activity,
                this.activity.project, this.activity.getString(R.string.survey_data), this.activity.selectedRound.roundName, resp.data.url);
        // handleResult ignores request code 118.
        this.activity.startActivityForResult(intent, 118);
    }

    @Override
	public final void onComplete() {

    }

	@Override
	public final void onSubscribe(Disposable d) {
	}
}
