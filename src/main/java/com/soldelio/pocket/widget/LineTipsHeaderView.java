/*
 * A LinearLayout header that inflates a tips layout into itself and exposes the tip container and
 * text view so callers can fill in or hide the tip. Both constructors run the same inflation, so
 * the getters return the bound views whichever constructor creates the view.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class LineTipsHeaderView extends LinearLayout {

    private LinearLayout llTips;

    public LinearLayout getLlTips() {
        return llTips;
    }

    private TextView tvTips;

    public TextView getTvTips() {
        return tvTips;
    }

    public LineTipsHeaderView(Context context) {
        super(context);
        inflateLayout(context);
    }
    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view. Binding
     * must come after this, because findViewById only searches views already added.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ref_line_tips_header, this, true);

        bindViews();
    }

    public LineTipsHeaderView(Context context, AttributeSet set) {
        super(context, set);
        inflateLayout(context);
    }

    private void bindViews() {

        llTips = (LinearLayout)findViewById(R.id.ll_tips);
        tvTips = (TextView)findViewById(R.id.tv_tips);
    }
}
