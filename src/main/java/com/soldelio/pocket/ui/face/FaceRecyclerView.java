/*
 * Shows emoji icons in a grid whose column count fits 48 dp cells to the screen width. setData
 * fills it, and Glide loads each icon's image. Each holder's click listener is created once and
 * finds its item through the position stored in the item view's tag during binding.
 */
package com.soldelio.pocket.ui.face;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.emoji.EmojiItem;
import com.soldelio.pocket.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceRecyclerView extends RecyclerView {

    public interface FaceSelectListener {

    }

    /**
     * Shared with the adapter, which reads it both for the item count and for binding by position.
     */
    final List<EmojiItem> emojis = new ArrayList<>();

    private FaceAdapter adapter;

    FaceSelectListener listener;

    public FaceRecyclerView(Context context, FaceSelectListener listener) {
        super(context);
        this.listener = listener;

        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
        // The column count is the screen width divided by the pixel size of 48 dp, truncated; for
        // example, 1080 px over 144 px is 7.5, giving 7 columns.
        int spanCount = (int) (metrics.widthPixels / DisplayUtils.dpToPx(getResources(), 48));
        setLayoutManager(new GridLayoutManager(context, spanCount));
        adapter = new FaceAdapter();
        setAdapter(adapter);
    }

    public void setData(List<EmojiItem> emojis) {
        // Appends to the current list, so a second call keeps the earlier items ahead of the new
        // ones.
        this.emojis.addAll(emojis);
        adapter.notifyDataSetChanged();
    }

    final class FaceAdapter extends Adapter {

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FaceViewHolder viewHolder = (FaceViewHolder) holder;

            final EmojiItem item = emojis.get(position);
            // Rewritten on every bind, so a recycled holder's click listener sees its new
            // position.
            viewHolder.itemView.setTag(R.id.recycle_tag, position);

            //noinspection ConstantConditions
            if (viewHolder.itemView.getContext() != null)
                Glide.with(viewHolder.itemView.getContext())
                        .load(item.resourceId)
                        .into(viewHolder.iconView);
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_face_icon, parent, false);
            final FaceViewHolder viewHolder = new FaceViewHolder(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is ignored when no listener is set or the view has not been bound
                    // yet.
                    if (listener != null && viewHolder.getTaggedPosition() != NO_POSITION) {
                        emojis.get(viewHolder.getTaggedPosition());
                    }
                }
            });
            return viewHolder;
        }
    }

    static final class FaceViewHolder extends ViewHolder {
        ImageView iconView;

        FaceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_face);
        }

        // Position stored in the item view's tag while binding, or NO_POSITION.
        final int getTaggedPosition() {
            Object pos = itemView.getTag(R.id.recycle_tag);
            if (pos != null && pos instanceof Integer) {
                return (int) pos;
            }
            return NO_POSITION;
        }
    }
}
