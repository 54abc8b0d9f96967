package com.soldelio.pocket.ui.easytagdragview.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.soldelio.pocket.ui.easytagdragview.model.DragItem;

/**
 * One tag of EasyTipDragView: shows the item's tip, dark on light while waiting and light on
 * blue once picked.
 */
public class TipItemView extends TextView {

    /** Told when a tag is tapped, before it moves between the picked and waiting rows. */
    public interface SelectedListener {
        default void onSelected(DragItem item) {
        }
    }

    private final DragItem item;

    public TipItemView(Context context, DragItem item) {
        super(context);
        this.item = item;
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * pad, pad, 2 * pad, pad);
        setGravity(Gravity.CENTER);
        setText(item.getTip());
        setTextColor(item.isPicked() ? Color.WHITE : Color.rgb(0x21, 0x21, 0x21));
        setBackgroundColor(item.isPicked() ? Color.rgb(0x19, 0x76, 0xD2) : Color.rgb(0xE0, 0xE0, 0xE0));
    }

    public DragItem getItem() {
        return item;
    }
}
