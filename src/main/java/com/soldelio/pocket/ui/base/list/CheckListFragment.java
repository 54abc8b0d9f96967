/*
 * Shows a checkable list built in code, with an optional select-all box above it and a text view
 * shown in place of the list while it has no rows. The adapter reads the fragment's items and
 * selectedItems fields each time it draws, so row taps and the select-all box edit the same
 * selectedItems list. showSelectBar and emptyView must be set before onCreateView runs; items may
 * be replaced later and shown by calling setupAdapter. The fragment stays registered with the
 * default EventBus from onCreate to onDestroy.
 */
package com.soldelio.pocket.ui.base.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.ParcelablePair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of pairs the user checks: each row shows a pair's value; with showSelectBar a box on top
 * checks or clears all rows. The checked pairs are kept in selectedItems.
 */
public class CheckListFragment extends Fragment {

    /**
     * Read only in onCreateView, so a change after the view exists has no effect until the view is
     * built again.
     */
    public boolean showSelectBar;
    public List<ParcelablePair> items = new ArrayList<>();
    public List<ParcelablePair> selectedItems = new ArrayList<>();
    public CheckListAdapter adapter;
    /** How many rows may be checked; -1 for any number. */
    public int maxSelectCount = -1;
    /** Shown in place of the list while it has no rows. */
    public TextView emptyView;
    protected Context context;
    protected boolean busy;

    private ListView listView;
    private CheckBox selectAll;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new empty view is made on each attach; a caller may style or replace it before
        // onCreateView adds it.
        this.context = context;
        emptyView = new TextView(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when a subscriber registers twice, so the check lets onCreate run again
        // for the same instance without failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Refresh requests from the host screen; subclasses act on their codes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
    }

    /** True while a task of this list runs, so an action is refused. */
    protected boolean checkNotBusy() {
        return busy;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (showSelectBar) {
            selectAll = new CheckBox(getContext());
            selectAll.setText(android.R.string.selectAll);
            selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Clearing first and then adding every item leaves the selection as exactly
                    // all items or none, so turning the box off also clears rows that were checked
                    // one by one.
                    selectedItems.clear();
                    if (isChecked && items != null) selectedItems.addAll(items);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            });
            root.addView(selectAll);
        }
        listView = new ListView(getContext());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (emptyView != null) {
            // A view can have only one parent, so the empty view is taken out of the root of an
            // earlier onCreateView before it is added here.
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            root.addView(emptyView);
            listView.setEmptyView(emptyView);
        }
        setupAdapter();
        return root;
    }

    /** Shows items as they are now, keeping the checked ones. */
    public void setupAdapter() {
        // Before onCreateView there is no list view, so the call does nothing; onCreateView calls
        // it again once the list exists.
        if (listView == null) return;
        adapter = new CheckListAdapter();
        listView.setAdapter(adapter);
    }

    public class CheckListAdapter extends BaseAdapter {

        public ArrayList<ParcelablePair> getSelectedItems() {
            // A copy is returned, so changes to it do not touch the fragment's selection.
            return new ArrayList<>(selectedItems);
        }

        public ArrayList<ParcelablePair> getCheckedItems() {
            return getSelectedItems();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public ParcelablePair getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever items changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CheckedTextView view = convertView != null ? (CheckedTextView) convertView : (CheckedTextView) LayoutInflater
                    .from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            final ParcelablePair pair = getItem(position);
            view.setText(pair.value);
            // The checked state comes from membership in selectedItems (by equals), not from the
            // recycled view, so a reused row shows the state of its new pair.
            view.setChecked(selectedItems.contains(pair));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap removes the pair if it was checked; otherwise it adds it only while
                    // under the cap. With maxSelectCount 2 and two rows checked, tapping a third
                    // finds nothing to remove and 2 < 2 fails, so it stays unchecked; with -1 the
                    // cap is skipped.
                    if (!selectedItems.remove(pair) && (maxSelectCount < 0 || selectedItems.size() < maxSelectCount)) selectedItems.add(pair);
                    view.setChecked(selectedItems.contains(pair));
                }
            });
            return view;
        }
    }
}
