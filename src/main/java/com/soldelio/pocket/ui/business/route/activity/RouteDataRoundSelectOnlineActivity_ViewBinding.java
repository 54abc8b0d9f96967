/*
 * Connects RouteDataRoundSelectOnlineActivity's fields to views by resource id and sends list item
 * clicks to its onItemClick. The constructor binds, and unbind reverses every binding.
 */
package com.soldelio.pocket.ui.business.route.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class RouteDataRoundSelectOnlineActivity_ViewBinding implements Unbinder {
    private RouteDataRoundSelectOnlineActivity target;
    private View itemClickView;

    @UiThread
    public RouteDataRoundSelectOnlineActivity_ViewBinding(final RouteDataRoundSelectOnlineActivity target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id; the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
        // Kept so unbind can remove the click listener from the same view.
        itemClickView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Passes all four arguments unchanged to the activity's handler.
                target.onItemClick(parent, itemView, position, id);
            }
        });
        target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBarLoading'", ProgressBar.class);
        target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouteDataRoundSelectOnlineActivity target = this.target;
        // A second unbind call throws, because the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from keeping references to the released views.
        target.listView = null;
        target.progressBarLoading = null;
        target.emptyView = null;
        target.tv_tips = null;

        ((AdapterView<?>) itemClickView).setOnItemClickListener(null);
        itemClickView = null;
    }
}
