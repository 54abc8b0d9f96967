/*
 * ArrayAdapter that lists items with checkboxes and tracks a per-item selected flag in
 * selectionMap. The constructor always enables selection, hides the reorder handle and seeds the
 * map from initialSelection by comparing toString() values. toggleSelection flips one flag,
 * getSelectedItems and getSelectedCount read the map, and each change refreshes the list and, when
 * actionMode is set, its title.
 */
package com.soldelio.pocket.core.route2;

import android.content.Context;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.ParcelablePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SelectableAdapter<T extends Object> extends ArrayAdapter<T> {

    private LayoutInflater inflater;
    public List<T> items;
    public boolean selectionEnabled = false;
    public LinkedHashMap<T, Boolean> selectionMap;
    public ArrayList<T> initialSelection;
    private boolean reorderable = true;
    private ActionMode actionMode;

    /**
     * The list is shared with ArrayAdapter and kept as items, and it must be non-null because
     * initSelection iterates it.
     */
    public SelectableAdapter(Context context, List<T> list, ArrayList<T> initialSelection) {
        super(context, 0, 0, list);

        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.selectionEnabled = true;
        this.reorderable = false;
        this.initialSelection = initialSelection;
        initSelection();
    }

    /**
     * Items are matched by toString(), not equals(). For example, an initial entry whose text is
     * "A" checks every item whose text is "A", even if it is a different instance.
     */
    private void initSelection() {
        if (!selectionEnabled)
            return;
        if (selectionMap == null) {
            selectionMap = new LinkedHashMap<T, Boolean>();
        }

        // Entries with equal text collapse into one key, which does not change the result.
        Map<String, T> beenSelectedMap = new LinkedHashMap<>();
        if (initialSelection != null && !initialSelection.isEmpty()) {
            for (T t1 : initialSelection) {
                beenSelectedMap.put(t1.toString(), t1);
            }
        }

        // Every item gets an entry, so later get() calls for items from the list never return
        // null.
        for (T t : items) {
            if (beenSelectedMap.containsKey(t.toString())) {
                selectionMap.put(t, Boolean.TRUE);
            } else {
                selectionMap.put(t, Boolean.FALSE);
            }
        }

        updateActionModeTitle();
        this.notifyDataSetChanged();
    }

    public final void toggleSelection(T item) {
        if (!selectionEnabled)
            return;

        // The item must be a key in selectionMap. An unknown item gives null, and unboxing it
        // throws.
        boolean currentValue = selectionMap.get(item);
        selectionMap.put(item, !currentValue);
        updateActionModeTitle();
        this.notifyDataSetChanged();
    }

    /**
     * Results follow the original item order, because toggling re-puts existing keys and
     * LinkedHashMap keeps their position.
     */
    public final ArrayList<T> getSelectedItems() {
        ArrayList<T> list = new ArrayList<>();
        for (Map.Entry<T, Boolean> en : selectionMap.entrySet()) {
            if (en.getValue()) {
                list.add(en.getKey());
            }
        }
        return list;
    }

    public final int getSelectedCount() {
        // Guards against a missing map, for example when selection is disabled.
        if (selectionMap == null)
            return 0;

        int c = 0;
        for (Map.Entry<T, Boolean> en : selectionMap.entrySet()) {
            if (en.getValue())
                c++;
        }
        return c;
    }

    public final void updateActionModeTitle() {
        if (actionMode != null) {
            // The title is just the number as text, for example "3".
            actionMode.setTitle(getSelectedCount() + "");
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.point_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.textView);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_cb);
            holder.reorderHandle = (ImageView) view.findViewById(R.id.image_reorder);
            if (selectionEnabled)
                holder.checkBox.setVisibility(View.VISIBLE);
            else
                holder.checkBox.setVisibility(View.INVISIBLE);

            if (reorderable) {
                holder.reorderHandle.setVisibility(View.VISIBLE);
            } else {
                holder.reorderHandle.setVisibility(View.GONE);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final T item = getItem(position);
        // Only ParcelablePair items set the title. Other types leave the view's existing text.
        if (item instanceof ParcelablePair) {
            holder.titleView.setText(((ParcelablePair) item).value);
        }
        if (selectionEnabled) {
            // Each bind re-reads the checkbox state from the map, so a recycled row never keeps
            // another item's check.
            holder.checkBox.setChecked(selectionMap.get(getItem(position)));
        }
        return view;
    }

    static final class ViewHolder {
        TextView titleView;
        CheckBox checkBox;
        ImageView reorderHandle;
    }
}
