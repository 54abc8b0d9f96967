/*
 * Builds a header by inflating a layout into this LinearLayout and keeping references to its more
 * and auto-fill/clear buttons, tips text, divider line and tips container. No click handlers or
 * text are set here, so callers reach those views through the getters to configure them.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class HandBookHeaderView extends LinearLayout {
    private TextView btnMore;
    private TextView tips;
    private TextView btnAutoFill;
    private TextView btnAutoClear;
    private View viewLine;
    private LinearLayout llTips;

    public TextView getBtnMore() {
        return btnMore;
    }

    public TextView getTips() {
        return tips;
    }

    public TextView getBtnAutoFill() {
        return btnAutoFill;
    }

    public TextView getBtnAutoClear() {
        return btnAutoClear;
    }

    public View getViewLine() {
        return viewLine;
    }

    public LinearLayout getLlTips(){
        return llTips;
    }

    public HandBookHeaderView(Context context) {
        super(context);
        // Passing this with attachToRoot true makes the inflated views children of the header, so
        // the findViewById calls below can search this view.
        LayoutInflater.from(context).inflate(R.layout.view_hand_bood_distance_header, this, true);
        btnMore = this.findViewById(R.id.btn_more);
        tips = this.findViewById(R.id.tips);
        btnAutoFill = this.findViewById(R.id.btn_auto_fill);
        btnAutoClear = this.findViewById(R.id.btn_auto_clear);
        viewLine = this.findViewById(R.id.view_line);
        llTips = this.findViewById(R.id.ll_tips);
    }
}
