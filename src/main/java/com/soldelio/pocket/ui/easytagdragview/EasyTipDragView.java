package com.soldelio.pocket.ui.easytagdragview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.pocket.ui.easytagdragview.widget.TipItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks points: the picked tags on top, the waiting ones below. Tapping a waiting tag picks it
 * (up to maxPick), tapping a picked tag puts it back; each change is reported to the callbacks.
 */
public class EasyTipDragView extends LinearLayout {

    public interface OnCompleteCallback {
        void onComplete(ArrayList<DragItem> pickedItems);
    }

    public interface DataResultCallback {
        default void onDataResult(ArrayList<DragItem> pickedItems) {
        }
    }

    private final ArrayList<DragItem> picked = new ArrayList<>();
    private final ArrayList<DragItem> waiting = new ArrayList<>();
    private final TextView pickedTitle;
    private final LinearLayout pickedList;
    private final TextView moreTitle;
    private final LinearLayout waitingList;
    private int maxPick = Integer.MAX_VALUE;
    private OnCompleteCallback onCompleteCallback;
    private DataResultCallback dataResultCallback;
    private TipItemView.SelectedListener selectedListener;

    public EasyTipDragView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        pickedTitle = new TextView(context);
        pickedList = new LinearLayout(context);
        pickedList.setOrientation(VERTICAL);
        moreTitle = new TextView(context);
        waitingList = new LinearLayout(context);
        waitingList.setOrientation(VERTICAL);
        addView(pickedTitle);
        addView(pickedList);
        addView(moreTitle);
        addView(waitingList);
    }

    public void setMaxPick(int maxPick) {
        this.maxPick = maxPick;
    }

    public void setTvAlreadySelected(String text) {
        pickedTitle.setText(text);
    }

    public void setMoreTv(String text) {
        moreTitle.setText(text);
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

    /** The tags already picked. */
    public void setDragData(List<DragItem> items) {
        picked.clear();
        if (items != null) picked.addAll(items);
        for (DragItem item : picked) item.setPicked(true);
    }

    /** The tags to pick from; those with a picked tag of the same key stay out. */
    public void setAddData(List<DragItem> items) {
        waiting.clear();
        if (items != null) waiting.addAll(items);
    }

    public ArrayList<DragItem> getPickedLists() {
        return new ArrayList<>(picked);
    }

    public void setup() {
        notifyDataChanged();
    }

    public void init() {
        notifyDataChanged();
    }

    public void open() {
        setVisibility(VISIBLE);
        notifyDataChanged();
    }

    public void refresh() {
        notifyDataChanged();
    }

    public void refreshViews() {
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        pickedList.removeAllViews();
        waitingList.removeAllViews();
        for (final DragItem item : picked) {
            item.setPicked(true);
            pickedList.addView(tag(item, false));
        }
        for (final DragItem item : waiting) {
            if (!isPicked(item)) {
                item.setPicked(false);
                waitingList.addView(tag(item, true));
            }
        }
    }

    private boolean isPicked(DragItem item) {
        for (DragItem p : picked) {
            if (p == item || (p.getKey() != null && p.getKey().equals(item.getKey()))) return true;
        }
        return false;
    }

    private View tag(final DragItem item, final boolean pick) {
        TipItemView view = new TipItemView(getContext(), item);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pick) {
                    if (picked.size() >= maxPick) {
                        ToastUtils.showLong(getContext().getString(R.string.station_point_exceed_limited, maxPick));
                        return;
                    }
                    picked.add(item);
                } else {
                    picked.remove(item);
                }
                if (selectedListener != null) selectedListener.onSelected(item);
                notifyDataChanged();
                if (dataResultCallback != null) dataResultCallback.onDataResult(getPickedLists());
                if (onCompleteCallback != null) onCompleteCallback.onComplete(getPickedLists());
            }
        });
        return view;
    }
}
