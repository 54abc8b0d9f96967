/*
 * Builds equal-width TextView tabs (width 0, weight 1) from a string array. A tap on a tab, while
 * the whole row is enabled, first restyles all tabs through setSelectedTab and then calls the
 * listener with the tab's index. After setTabTexts no tab is marked until setSelectedTab is called
 * or a tab is tapped.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs of which one is selected; tapping a tab selects it and tells the listener its
 * position.
 */
public class SwitchMultiButton extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    public OnPositionChangedListener onPositionChangedListener;

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabTexts(String[] texts) {
        // Drops the previous tabs, so a second call replaces them rather than appending, and the
        // previous selection is lost.
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            // A final copy lets each click listener capture its own tab's index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(texts[i]);
            tab.setGravity(Gravity.CENTER);
            // These paddings are raw pixels, not dp.
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the row's enabled state, not the tab's. Disabling the row blocks
                    // both the selection change and the listener call.
                    if (isEnabled()) {
                        setSelectedTab(position);
                        if (onPositionChangedListener != null) {
                            onPositionChangedListener.onPositionChanged(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setItems(String[] texts) {
        setTabTexts(texts);
    }

    /** Marks the tab at the position as selected; a position outside the tabs marks none. */
    public void setSelectedTab(int position) {
        // Casts every child to TextView, so only tabs built by setTabTexts should be children of
        // this row.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            // The first colour of each pair marks the selected tab and the second all others.
            getChildAt(i).setBackgroundColor(i == position ? 0xFF2E7D32 : 0xFFE0E0E0);
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFFFFFFFF : 0xFF212121);
        }
    }
}
