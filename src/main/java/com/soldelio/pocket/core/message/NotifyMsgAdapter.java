/*
 * Shows bookmarks as notification rows in a RecyclerView. onCreateItemViewHolder inflates the row
 * layout and wraps it in ViewHolder, whose constructor binds the child views once. bindViewHolder
 * then receives each item as an Object, casts it to Bookmark, and fills title, description,
 * creation time and cover image.
 */
package com.soldelio.pocket.core.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.web.sdk.model.Bookmark;

import java.util.Date;

public final class NotifyMsgAdapter extends BaseRecyclerAdapter {

    public NotifyMsgAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_activity_message, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object o, int position) {

        // Items must be Bookmark instances; anything else fails here with ClassCastException.
        Bookmark bookmark = (Bookmark) o;
        ViewHolder itemHolder = (ViewHolder) holder;

        itemHolder.title.setText(bookmark.title);
        itemHolder.content.setText(bookmark.description);
        // createTime is read as milliseconds since the epoch, which is what the Date constructor
        // expects.
        itemHolder.tvTime.setText(DateTimes.formatDate(new Date(bookmark.createTime), "yyyy-MM-dd HH:mm:ss"));

        // With no context the cover keeps whatever image the recycled holder last showed, while
        // the text fields above are still updated.
        if (context != null) {

            Glide.with(context)
                    .load(bookmark.cover)
                    .into(itemHolder.ivCover);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.readmore)
        LinearLayout readmore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
