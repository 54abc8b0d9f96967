/*
 * Two public result fields looked up once from the view: the 2C value and the distance difference
 * text.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.TextView;

import com.soldelio.pocket.R;

public final class ResultViewHolder {
    public TextView tvTwoC;
    public TextView tvDistanceDiff;

    public ResultViewHolder(View view) {
        tvTwoC = (TextView) view.findViewById(R.id.tv_2c);
        tvDistanceDiff = (TextView) view.findViewById(R.id.tv_distance_diff);
    }


}
