/*
 * Backs a RecyclerView grid of picked LocalMedia plus an optional trailing add cell. The add cell
 * appears only while mediaList holds fewer than maxCount items, so getItemCount and
 * onBindViewHolder both treat any position at or past mediaList.size() as that cell. Callers
 * change mediaList and maxCount directly; only the long-press removal notifies the adapter itself.
 */
package com.soldelio.pocket.ui.lddc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for upload, in a grid ending with an add cell while fewer than maxCount are
 * picked: a tap on a photo previews it, a long press removes it, a tap on the add cell asks for more.
 */
public final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSelectionChanged();
    }

    public List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Starts at 0, which hides the add cell until set. Example: maxCount 9 with 9 photos gives 9
     * cells and no add cell; with 8 photos it gives 9 cells, the last one the add cell.
     */
    public int maxCount;
    private final Context context;
    private final OnAddClickListener addListener;
    private OnItemClickListener itemListener;

    public MediaAdapter(Context context, OnAddClickListener addListener) {
        this.context = context;
        this.addListener = addListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    private boolean showsAdd() {
        return mediaList.size() < maxCount;
    }

    @Override
    public int getItemCount() {
        return mediaList.size() + (showsAdd() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Each cell is a fixed 96 dp square, turned into pixels with the screen density.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        // Holders are reused between photos and the add cell, so each branch sets its own image
        // and both click listeners.
        if (position >= mediaList.size()) {
            view.setImageResource(android.R.drawable.ic_input_add);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) addListener.onAddClick();
                }
            });
            view.setOnLongClickListener(null);
            return;
        }
        LocalMedia media = mediaList.get(position);
        // Shows the cropped file when the photo was cropped, otherwise the original path.
        Glide.with(context).load(media.isCut() ? media.getCutPath() : media.getPath()).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the position at tap time, not at bind time; it can be
                // -1 while a change is pending, and is passed on as is.
                if (itemListener != null) itemListener.onItemClick(holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int at = holder.getAdapterPosition();
                // The bounds check skips -1 and the add cell.
                if (at >= 0 && at < mediaList.size()) {
                    mediaList.remove(at);
                    // A full refresh rather than a single removal, since removing a photo can also
                    // bring back the add cell.
                    notifyDataSetChanged();
                    if (itemListener != null) itemListener.onSelectionChanged();
                }
                return true;
            }
        });
    }
}
