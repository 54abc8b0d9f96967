/*
 * Rewrites the title bar's centre text after a deletion, using the same prefix as initViews
 * followed by the total-size string filled with the adapter's current row count.
 */
package com.soldelio.pocket.ui.business.route.activity;

import com.soldelio.pocket.R;

final class RoundTitleUpdater implements Runnable {
    final RoundDeleteObserver parent;
    RoundTitleUpdater(final RoundDeleteObserver parent) {
        this.parent = parent;
    }

    @Override
	public final void run() {
        this.parent.activity.titleBar.getCenterTextView().setText(this.parent.activity.getString(R.string.cloud)+this.parent.activity.getString(R.string.list_function_request_survey_model)+this.parent.activity.getString(R.string.field_name_round)+this.parent.activity.getString(R.string.total_size_time, this.parent.activity.adapter.getCount()));
    }
}
