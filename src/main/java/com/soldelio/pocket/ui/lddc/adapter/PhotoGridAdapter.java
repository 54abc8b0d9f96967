/*
 * Feeds an AdapterView grid from its own copy of a Link list. setItems replaces the list and
 * notifies, and getView loads each link's url into a square ImageView with Glide. Deleting is left
 * to the listener; this adapter only reports the long-pressed link.
 */
package com.soldelio.pocket.ui.lddc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.model.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos already stored for a schedule point, in a grid: a long press on one asks the
 * listener to delete it.
 */
public final class PhotoGridAdapter extends BaseAdapter {

    public interface OnDeletePhotoListener {
        void onDeletePhoto(Link link);
    }

    private final Context context;
    private final OnDeletePhotoListener listener;
    private final List<Link> items = new ArrayList<>();

    public PhotoGridAdapter(Context context, OnDeletePhotoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the references, so later changes to the caller's list don't show until setItems runs
     * again; null clears the grid.
     */
    public void setItems(List<Link> links) {
        items.clear();
        if (links != null) items.addAll(links);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Link getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they don't follow a photo across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused ImageView is loaded again by Glide, which replaces the image it showed before.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final Link link = getItem(position);
        Glide.with(context).load(link.url).into(view);
        // Set on every call so a recycled view reports the link it now shows, not the one it
        // showed before.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onDeletePhoto(link);
                return true;
            }
        });
        return view;
    }
}
