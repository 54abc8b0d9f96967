/*
 * Shows a reference point's horizontal angle, vertical angle, slope distance and X, Y, Z as six
 * labeled text views inflated from ref_hvs_xyz. Each setter takes a nullable Double and appends
 * the value to its label. The two angles are formatted with CoordUtil.formatDmsSymbols and the
 * other values with NumberFormatter, while null leaves only the label. The setters are independent
 * and can be called in any order after construction.
 */
package com.soldelio.pocket.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.pocket.R;
import com.soldelio.pocket.util.NumberFormatter;

/**
 * 基准点数据的水平角、竖直角、斜距、X、Y、Z 六个视图控件
 */
public class HvsXyzLinearLayoutView extends LinearLayout {

    /**
     * 容器
     */
    private LinearLayout itemLayout;
    /**
     * 水平角
     */
    private TextView horizontalAngleView;
    /**
     * 竖直角
     */
    private TextView verticalAngleView;
    /**
     * 斜距
     */
    private TextView slopeDistanceView;
    /**
     * Y
     */
    private TextView yView;
    /**
     * X
     */
    private TextView xView;
    /**
     * Z
     */
    private TextView zView;

    public HvsXyzLinearLayoutView(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.ref_hvs_xyz, this, true);
        itemLayout = (LinearLayout) findViewById(R.id.ll_item);
        horizontalAngleView = (TextView) findViewById(R.id.tv_水平角);
        verticalAngleView = (TextView) findViewById(R.id.tv_竖直角);
        slopeDistanceView = (TextView) findViewById(R.id.tv_斜距);
        xView = (TextView) findViewById(R.id.tv_x);
        yView = (TextView) findViewById(R.id.tv_y);
        zView = (TextView) findViewById(R.id.tv_z);

    }

    public void setX(Double d) {
        if (d != null) {
            // X, Y and Z put their number directly after the label, without the spacer string used
            // by the angle and distance setters.
            xView.setText(getContext().getString(R.string.text_x) + NumberFormatter.format(d));
        } else {
            xView.setText(getContext().getString(R.string.text_x));
        }

    }

    public void setY(Double d) {
        if (d != null) {
            yView.setText(getContext().getString(R.string.text_y) + NumberFormatter.format(d));
        } else {
            yView.setText(getContext().getString(R.string.text_y));
        }
    }

    public void setZ(Double d) {
        if (d != null) {
            zView.setText(getContext().getString(R.string.text_z) + NumberFormatter.format(d));
        } else {
            zView.setText(getContext().getString(R.string.text_z));
        }
    }

    public void setHorizontalAngle(Double d) {
        if (d != null) {
            // The label and the value are separated by the record_adapter_space string.
            horizontalAngleView.setText(getContext().getString(R.string.record_adapter_h) + getContext().getString(R.string.record_adapter_space) + CoordUtil.formatDmsSymbols(d));
        } else {
            // Passing null resets the view to the bare label, which clears any value shown before.
            horizontalAngleView.setText(getContext().getString(R.string.record_adapter_h));
        }
    }

    public void setVerticalAngle(Double d) {
        if (d != null) {
            verticalAngleView.setText(getContext().getString(R.string.record_adapter_v) + getContext().getString(R.string.record_adapter_space) + CoordUtil.formatDmsSymbols(d));
        } else {
            verticalAngleView.setText(getContext().getString(R.string.record_adapter_v));
        }
    }

    public void setSlopeDistance(Double d) {
        if (d != null) {
            // Slope distance is a plain number, so it uses NumberFormatter rather than the angle
            // formatter.
            slopeDistanceView.setText(getContext().getString(R.string.record_adapter_sd) + getContext().getString(R.string.record_adapter_space) + NumberFormatter.format(d));
        } else {
            slopeDistanceView.setText(getContext().getString(R.string.record_adapter_sd));
        }
    }
}
