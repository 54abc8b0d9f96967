// Stand-in for the multiple-choice list adapter (com.multichoice.list.adapter): wraps a list
// adapter, puts its list into multiple choice and shows each row's checked state in a check box.
package com.multichoice.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class MultipleChoiceAdapter extends BaseAdapter {
    private ListAdapter adapter;

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsListView list = (AbsListView) parent;
        if (list.getChoiceMode() != AbsListView.CHOICE_MODE_MULTIPLE) {
            list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        }
        CheckableRow row = new CheckableRow(parent.getContext());
        row.setChecked(list.isItemChecked(position));
        row.addView(adapter.getView(position, null, row),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    /** A row whose check box follows the list's checked state for its position. */
    static final class CheckableRow extends LinearLayout implements Checkable {
        private final CheckBox box;

        CheckableRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            box = new CheckBox(context);
            box.setFocusable(false);
            box.setClickable(false);
            addView(box);
        }

        @Override
        public void setChecked(boolean checked) {
            box.setChecked(checked);
        }

        @Override
        public boolean isChecked() {
            return box.isChecked();
        }

        @Override
        public void toggle() {
            box.toggle();
        }
    }
}
