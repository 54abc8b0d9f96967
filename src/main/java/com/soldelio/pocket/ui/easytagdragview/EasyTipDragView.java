/*
 * Lays out two titled, sideways-scrolling rows of tags and moves a tag between them when it is
 * tapped. All state lives in the picked and waiting lists. The setters fill these lists but draw
 * nothing; refreshViews rebuilds both rows from them. toggle moves one item, rebuilds the rows,
 * then tells the listeners.
 */
package com.soldelio.pocket.ui.easytagdragview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.pocket.ui.easytagdragview.widget.TipItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag picker used by the station and point pickers: the picked tags in order on top, the tags
 * that may still be picked below. Tapping a waiting tag appends it to the picked ones while
 * fewer than maxPick are picked; tapping a picked tag puts it back. Each change is handed to the
 * OnCompleteCallback with the picked list.
 */
public class EasyTipDragView extends LinearLayout {

    public interface OnCompleteCallback {
        void onComplete(ArrayList<DragItem> pickedItems);
    }

    /** Told the picked and waiting lists after each change. */
    public interface DataResultCallback {
        default void onDataChanged(ArrayList<DragItem> picked, ArrayList<DragItem> waiting) {
        }
    }

    /**
     * toggle keeps an item in only one list by removing it from one before adding it to the other;
     * the rows always mirror these two lists after refreshViews.
     */
    private final ArrayList<DragItem> picked = new ArrayList<>();
    private final ArrayList<DragItem> waiting = new ArrayList<>();
    private final TextView pickedTitle;
    private final TextView moreTitle;
    private final LinearLayout pickedRow;
    private final LinearLayout waitingRow;
    /**
     * No limit until setMaxPick lowers it. Lowering it below the current picked count drops no
     * tag; it only blocks further picks.
     */
    private int maxPick = Integer.MAX_VALUE;
    private OnCompleteCallback onCompleteCallback;
    private DataResultCallback dataResultCallback;
    private TipItemView.SelectedListener selectedListener;

    public EasyTipDragView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        pickedTitle = new TextView(context);
        moreTitle = new TextView(context);
        pickedRow = new LinearLayout(context);
        waitingRow = new LinearLayout(context);
        addView(pickedTitle);
        // Children in order: picked title, picked row, waiting title, waiting row.
        addView(scrolling(pickedRow));
        addView(moreTitle);
        addView(scrolling(waitingRow));
    }

    /**
     * Row width wraps its content so it can grow past the screen and scroll sideways inside the
     * HorizontalScrollView.
     */
    private View scrolling(LinearLayout row) {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    public void setTvAlreadySelected(String text) {
        pickedTitle.setText(text);
    }

    public void setMoreTv(String text) {
        moreTitle.setText(text);
    }

    public void setMaxPick(int maxPick) {
        this.maxPick = maxPick;
    }

    /**
     * The references are copied into the field list, so later changes to the caller's list don't
     * show here, though the DragItem objects themselves are shared and their picked flag is
     * overwritten.
     */
    public void setDragData(List<DragItem> items) {
        picked.clear();
        if (items != null) picked.addAll(items);
        for (DragItem item : picked) item.setPicked(true);
    }

    public void setAddData(List<DragItem> items) {
        waiting.clear();
        if (items != null) waiting.addAll(items);
        for (DragItem item : waiting) item.setPicked(false);
    }

    /**
     * Returns a copy, so a caller can change it without changing the picker.
     */
    public ArrayList<DragItem> getPickedLists() {
        return new ArrayList<>(picked);
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        this.onCompleteCallback = callback;
    }

    public void setDataResultCallback(DataResultCallback callback) {
        this.dataResultCallback = callback;
    }

    public void setSelectedListener(TipItemView.SelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Taps a tag: a waiting one is picked if there is room, a picked one goes back. */
    public void toggle(DragItem item) {
        // The listener hears every tap, even one that then changes nothing, such as a waiting tag
        // tapped when maxPick is reached.
        if (selectedListener != null) selectedListener.onSelected(item);
        // DragItem and DefaultTagItem don't override equals, so for them this matches the very
        // same object.
        if (picked.remove(item)) {
            item.setPicked(false);
            waiting.add(item);
        } else if (picked.size() < maxPick && waiting.remove(item)) {
            item.setPicked(true);
            picked.add(item);
        } else {
            return;
        }
        // The rows are rebuilt before the callbacks run, and each callback gets fresh copies of
        // the lists.
        refreshViews();
        if (dataResultCallback != null) dataResultCallback.onDataChanged(getPickedLists(), new ArrayList<>(waiting));
        if (onCompleteCallback != null) onCompleteCallback.onComplete(getPickedLists());
    }

    public void refreshViews() {
        fill(pickedRow, picked);
        fill(waitingRow, waiting);
    }

    /**
     * Discards and recreates every tag view. Each view's click captures its own item, so a tap
     * toggles that item in whichever row it is in.
     */
    private void fill(LinearLayout row, List<DragItem> items) {
        row.removeAllViews();
        for (final DragItem item : items) {
            TipItemView view = new TipItemView(getContext(), item);
            view.setOnClickListener(v -> toggle(item));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not scaled by screen density the way TipItemView's padding
            // is.
            params.setMargins(8, 8, 8, 8);
            row.addView(view, params);
        }
    }

    /**
     * open, init, setup, refresh and notifyDataChanged only call refreshViews.
     */
    public void open() {
        refreshViews();
    }

    public void init() {
        refreshViews();
    }

    public void setup() {
        refreshViews();
    }

    public void refresh() {
        refreshViews();
    }

    public void notifyDataChanged() {
        refreshViews();
    }
}
