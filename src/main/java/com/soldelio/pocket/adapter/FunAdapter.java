/*
 * Renders TagValue items as list rows, with the key as title and the date as a labelled subtitle,
 * and forwards taps on each row's renew view to a FunItemListener given at construction. The base
 * adapter calls onCreateDefaultViewHolder to inflate a row and onBindDefaultViewHolder to fill it.
 * Each item arrives as an Object that must be a TagValue, or the cast in the bind step fails.
 */
package com.soldelio.pocket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model2.TagValue;
import com.google.common.base.Strings;

public final class FunAdapter extends BaseRecyclerAdapter {


    /**
     * May be null; it is read only when a click happens, so with a null listener renew taps do
     * nothing.
     */
    FunItemListener listener;

    public FunAdapter(Context context, FunItemListener listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_fun, parent, false);
        return new FunAdapter.FunViewHolder(view);
    }

    @Override
    public void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Object t, int position) {
        final TagValue tag = (TagValue) t;
        final FunViewHolder viewHolder = (FunViewHolder) holder;

        // Both branches set text, so a recycled holder never keeps the previous item's title; a
        // null or empty key gives a blank title.
        if (!Strings.isNullOrEmpty(tag.key)) {
            viewHolder.titleView.setText(tag.key);
        } else {
            viewHolder.titleView.setText("");
        }
        // A non-null date is formatted by DateTimes.formatDateTime and shown after a fixed label;
        // a null date blanks the subtitle.
        if (tag.date != null) {
            viewHolder.subtitleView.setText("截止到："+DateTimes.formatDateTime(tag.date));
        } else {
            viewHolder.subtitleView.setText("");
        }

        // A new listener is set on every bind, so a recycled row reports the tag it currently
        // shows, and the debouncing base class drops repeated taps in quick succession.
        viewHolder.renewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onItemClick(tag);
                }
            }
        });

    }

    public final class FunViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView createDateView;
        private TextView subtitleView;
        private TextView renewView;

        protected FunViewHolder(View view) {
            super(view);
            titleView = (TextView) findOptionalView(R.id.tv_title);
            createDateView = (TextView) findOptionalView(R.id.tv_create_date);
            subtitleView = (TextView) findOptionalView(R.id.tv_subtitle);
            renewView = (TextView) findOptionalView(R.id.tv_renew);
        }
    }

    /**
     * Callback for the renew action, receiving the TagValue bound to the tapped row.
     */
    public interface FunItemListener {
        void onItemClick(TagValue tagValue);
    }

}
