/*
 * Shows RangeEntry items as rows that carry only the entry name, with no click handling wired in
 * binding. Rows are inflated from the joined-team layout, and each bound item must be a RangeEntry
 * or the cast in the bind step fails.
 */
package com.soldelio.pocket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.google.common.base.Strings;

public final class JoinedTeamAdapter extends BaseRecyclerAdapter {

    private ItemActionListener2<RangeEntry> listener;

    public JoinedTeamAdapter(Context context, ItemActionListener2<RangeEntry> listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_team_joined, parent, false);
        return new JoinedTeamViewHolder(view);
    }

    @Override
    public void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Object t, int position) {
        RangeEntry entry = (RangeEntry) t;
        final JoinedTeamViewHolder viewHolder = (JoinedTeamViewHolder) holder;
        // nullToEmpty turns a missing name into a blank title, which also clears text left over
        // from a recycled row.
        viewHolder.titleView.setText(Strings.nullToEmpty(entry.name));

    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding does no view
     * searches.
     */
    public final class JoinedTeamViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView createDateView;

        protected JoinedTeamViewHolder(View view) {
            super(view);
            titleView = (TextView) findOptionalView(R.id.tv_title);
            createDateView = (TextView) findOptionalView(R.id.tv_create_date);
        }
    }
}
