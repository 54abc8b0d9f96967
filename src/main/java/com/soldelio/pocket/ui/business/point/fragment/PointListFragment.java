/*
 * Base list screen whose subclasses only supply loadItems and an adapter. Each finishLoading call
 * replaces items with a fresh load and gives the adapter a copy. A sticky event with code 176 sets
 * the filter text and reloads. Deletions remove an item from both lists after the user confirms.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.util.MaterialDialogs;
import com.google.common.collect.Lists;

import java.util.List;

public abstract class PointListFragment<T> extends BaseTipsRecyclerFragment<T> {

    protected List<T> items;

    /**
     * Starts empty, and is replaced by the String carried in a code 176 event; subclasses read it
     * inside loadItems.
     */
    protected String filterText = "";

    public final List<T> getItems() {
        return items;
    }

    @Override
    public final void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // Starts as an empty list, so getItems and the size toast have a list to read before the
        // first load.
        items = Lists.newArrayList();
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public final void finishLoading() {
        super.finishLoading();
        try {
            isRefresh = true;
            // If loadItems throws, items keeps its old contents and the adapter is not updated;
            // the exception is only logged.
            items = loadItems();
            // items keeps the list that loadItems returned, and the adapter gets what copyItems
            // returns. This is why onItemDelete removes the row from both.
            onLoadSuccess(ListHelper.copyItems(items));
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    protected abstract List<T> loadItems();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
        if (event.code == 176) {
            // The event data must be a String, or the cast throws. The reload runs at once, so the
            // toast counts the newly loaded items.
            filterText = (String) event.data;
            finishLoading();
            ToastUtils.showLong(getString(R.string.total_size_number, items.size()));
        }
    }

    @Override
    public final void onItemDelete(final T item) {
        MaterialDialogs.createDeleteDialog(context)
                .content(R.string.dialog_delete_content)
                .onPositive((dialog, which) -> {
                    // The row is removed from items and from the adapter, which holds its own
                    // copy, before the list is redrawn.
                    items.remove(item);
                    adapter2.remove(item);
                    adapter2.notifyDataSetChanged();
                }).show();
    }
}
