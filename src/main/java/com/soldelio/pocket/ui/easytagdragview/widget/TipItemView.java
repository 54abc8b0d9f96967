package com.soldelio.pocket.ui.easytagdragview.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.soldelio.pocket.ui.easytagdragview.model.DragItem;

/**
 * One tag row of the point picker; picked tags are shown on a blue ground, waiting ones on grey.
 */
public class TipItemView extends TextView {

    public interface SelectedListener {
        default void onSelected(DragItem item) {
        }
    }

    private final DragItem item;

    public TipItemView(Context context, DragItem item) {
        super(context);
        this.item = item;
        setText(item.getTagText());
        setPadding(24, 16, 24, 16);
        setTextColor(item.isPicked() ? Color.WHITE : Color.BLACK);
        setBackgroundColor(item.isPicked() ? Color.parseColor("#1E88E5") : Color.parseColor("#E0E0E0"));
    }

    public DragItem getItem() {
        return item;
    }
}
