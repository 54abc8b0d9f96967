/*
 * Shows AdjustCondition rows in a RecyclerView, with one adjustment_condition_item view per
 * condition holding its from and to point names, angle, distance and x, y, z values. Each null
 * value is shown as empty text, which also clears text left in a recycled view.
 */
package com.soldelio.pocket.core.adjustment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.database.greendao.entity.AdjustCondition;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class AdjustConditionAdapter extends BaseRecyclerAdapter<AdjustCondition> {
  /**
   * Inflation takes its context from the parent, because the constructor gives the base adapter a
   * null context.
   */
  @Override public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
    return new AdjustConditionViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(
          R.layout.adjustment_condition_item, parent, false));
  }

  @Override public void onBindDefaultViewHolder(RecyclerView.ViewHolder viewHolder, AdjustCondition item, int pos) {
    AdjustConditionViewHolder holder = (AdjustConditionViewHolder) viewHolder;
    if (item.fromPointName != null) {
      holder.fromPoint.setText(item.fromPointName);
    } else {
      holder.fromPoint.setText("");
    }
    if (item.toPointName != null) {
      holder.toPoint.setText(item.toPointName);
    } else {
      holder.toPoint.setText("");
    }
    // With degreeDisplay set, the angle is shown in decimal degrees to five places, so 12.3456789
    // becomes "12.34568". Otherwise CoordUtil.formatDmsSeconds formats it.
    if (item.angle != null) {
      if (item.degreeDisplay) {
        holder.angle.setText(String.format("%.5f", item.angle) + "");
      } else {
        holder.angle.setText(CoordUtil.formatDmsSeconds(item.angle));
      }
    } else {
      holder.angle.setText("");
    }
    if (item.distance != null) {
      // "%.5f" uses the default locale, so the decimal separator can be a comma on some devices.
      holder.distance.setText(String.format("%.5f", item.distance));
    } else {
      holder.distance.setText("");
    }
    if (item.x != null) {
      holder.xValue.setText(String.format("%.5f", item.x));
    } else {
      holder.xValue.setText("");
    }
    if (item.y != null) {
      holder.yValue.setText(String.format("%.5f", item.y));
    } else {
      holder.yValue.setText("");
    }
    if (item.z != null) {
      holder.zValue.setText(String.format("%.5f", item.z));
    } else {
      holder.zValue.setText("");
    }
  }

  /**
   * Protected in a final class, so only code in this package can create the adapter.
   */
  protected AdjustConditionAdapter() {
    super(null, 0);
  }

  /**
   * Finds its seven TextViews once at creation. The fields are public so the bind method writes
   * them directly.
   */
  public final class AdjustConditionViewHolder extends BaseViewHolder {

    public TextView fromPoint;

    public TextView toPoint;

    public TextView angle;

    public TextView distance;

    public TextView xValue;

    public TextView  yValue;

    public TextView  zValue;

    protected AdjustConditionViewHolder(View itemView) {
      super(itemView);
      fromPoint = itemView.findViewById(R.id.tv_from_point);
      toPoint = itemView.findViewById(R.id.tv_to_point);
      angle = itemView.findViewById(R.id.tv_angle);
      distance = itemView.findViewById(R.id.tv_distance);
      xValue = itemView.findViewById(R.id.tv_x_value);
      yValue = itemView.findViewById(R.id.tv_y_value);
      zValue = itemView.findViewById(R.id.tv_z_value);
    }
  }
}
