/*
 * Connects RegisterOnlineActivity's annotated fields and list click handler to its layout, and
 * undoes that link. The constructor looks up the list, progress bar, empty view and tips view
 * under source, failing when a view is missing or of the wrong type, and sends every list item
 * click to itemClick. unbind nulls those fields and removes the click listener; calling it a
 * second time throws IllegalStateException.
 */
package com.soldelio.pocket.ui.auto;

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

public class RegisterOnlineActivity_ViewBinding implements Unbinder {
    private RegisterOnlineActivity target;
    /**
     * Kept so that unbind can remove the click listener after the activity's listView field has
     * been cleared.
     */
    private View listViewRoot;

    @UiThread
    public RegisterOnlineActivity_ViewBinding(RegisterOnlineActivity target, View source) {
        this.target = target;

        // The description text is only used in the error thrown when the list view is missing.
        View listView = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'itemClick'");
        target.listView = Utils.castView(listView, R.id.list_view, "field 'listView'", ListView.class);
        this.listViewRoot = listView;
        ((AdapterView<?>) listView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                target.itemClick(parent, view, position, id);
            }
        });
        target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBarLoading'", ProgressBar.class);
        target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterOnlineActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the "already cleared" exception.
        this.target = null;

        target.listView = null;
        target.progressBarLoading = null;
        target.emptyView = null;
        target.tv_tips = null;

        ((AdapterView<?>) listViewRoot).setOnItemClickListener(null);
        listViewRoot = null;
    }
}
