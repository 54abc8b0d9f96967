/*
 * Shows a list of plain strings, one per row: createItemViewHolder inflates the row layout and
 * bindViewHolder puts each string into the row's text view.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class AutoRecordAdapter extends BaseRecyclerAdapter {

    /**
     * Holds the row's single text view, looked up once when the row is inflated, so binding does
     * no view lookup.
     */
    static final class AutoRecordViewHolder extends BaseViewHolder {
        private TextView recordView;

        AutoRecordViewHolder(View view) {
            super(view);
            recordView = (TextView) findOptionalView(R.id.tv_record);
        }
    }

    public AutoRecordAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AutoRecordViewHolder(inflater.inflate(R.layout.item_auto_survey_record, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object object, int position) {
        // Items must be Strings, because any other item type throws ClassCastException at this
        // cast.
        String data = (String) object;
        AutoRecordViewHolder vh = (AutoRecordViewHolder) holder;
        vh.recordView.setText(data);
    }
}
