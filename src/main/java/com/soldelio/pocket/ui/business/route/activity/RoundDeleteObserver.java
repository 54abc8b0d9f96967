/*
 * Applies the server's answer to the round delete request that handleResult sends after the user
 * confirms. On a true answer it removes the selected row from the adapter and the matching entry
 * from pairItems, clears the selection and recounts the title through RoundTitleUpdater. Any other
 * answer, or an error, shows the removal-failed toast and leaves the list untouched.
 */
package com.soldelio.pocket.ui.business.route.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.ParcelablePair;

import java.util.Iterator;

final class RoundDeleteObserver implements Observer<ApiResponse<Boolean>> {
    final RouteDataRoundOnlineActivity activity;
    RoundDeleteObserver(final RouteDataRoundOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onError(final Throwable ex) {
        Log2.logException(ex);
        ToastUtils.showLong(this.activity.getString(R.string.operate_remove_lost));
    }

    @Override
	public final void onNext(final ApiResponse<Boolean> resp) {
        // resp.data may be null; only true means the server removed the round.
        if (Boolean.TRUE.equals(resp.data)) {
            ToastUtils.showLong(this.activity.getString(R.string.operate_remove_ok));
            this.activity.adapter.remove(this.activity.selected);
            // Only the first pair with the deleted round's key is removed; the break stops the
            // scan there.
            Iterator<ParcelablePair> pitr = this.activity.pairItems.iterator();
            while(pitr.hasNext()){
                ParcelablePair pair = pitr.next();
                if(pair.key.equals(this.activity.selected.key)){
                    pitr.remove();
                    break;
                }
            }

            // selected must be read before this reset, because both removals above use it.
            this.activity.selected = null;
            this.activity.selectedPosition = 0;

            this.activity.runOnUiThread(new RoundTitleUpdater(this));

        } else {
            ToastUtils.showLong(this.activity.getString(R.string.operate_remove_lost));
        }
    }

    @Override
	public final void onComplete() {

    }

	@Override
	public final void onSubscribe(final Disposable d) {
	}
}
