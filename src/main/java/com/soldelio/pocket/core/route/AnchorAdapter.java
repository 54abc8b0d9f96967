/*
 * Shows anchor records in a RecyclerView list, one row per AnchorData, and forwards each row's
 * delete, upload and export taps to an ItemActionListener2. bindItem fills eight numeric fields
 * through NumberFormatter and shows a reason line only when a reason key is set. It also swaps the
 * upload button for an "uploaded" label based on the item's visible flag. AnchorViewHolder looks
 * up the row's views once, so each bind only sets values.
 */
package com.soldelio.pocket.core.route;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.model.AnchorData;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class AnchorAdapter extends BaseRecyclerAdapter {

  /**
   * May be null; every click handler checks it before calling it.
   */
  ItemActionListener2<AnchorData> listener;

  public AnchorAdapter(Context context, ItemActionListener2<AnchorData> listener) {
    super(context, 0);
    this.listener = listener;
  }

  /**
   * Inflates without attaching to parent, because RecyclerView attaches the row itself.
   */
  @Override public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return new AnchorViewHolder(
        inflater.inflate(R.layout.list_item_pit_anchor, parent, false));
  }

  @Override public final void bindItem(RecyclerView.ViewHolder viewHolder, Object item,
                                                   int position) {
    // Items are expected to be AnchorData; any other type fails this cast.
    final AnchorData data = (AnchorData) item;
    AnchorViewHolder holder = (AnchorViewHolder) viewHolder;
    // The title shows imageUrl, which AnchorConverter fills from the point name.
    holder.title.setText(data.imageUrl);
    holder.redOne.setText(NumberFormatter.format(data.latitude));
    holder.redTwo.setText(NumberFormatter.format(data.longitude));
    holder.greenOne.setText(NumberFormatter.format(data.easting));
    holder.greenTwo.setText(NumberFormatter.format(data.xOffset));
    holder.yellowOne.setText(NumberFormatter.format(data.yOffset));
    holder.yellowTwo.setText(NumberFormatter.format(data.radius));
    holder.whiteOne.setText(NumberFormatter.format(data.altitude));
    holder.whiteTwo.setText(NumberFormatter.format(data.northing));

    // createTime carries the reason key (see AnchorConverter), so the reason text is hidden when
    // there is no key or when the key is "0" after trimming spaces. Both branches set visibility
    // because a recycled holder keeps the previous row's state.
    if (data.createTime == null || data.createTime.trim().equals("0")) {
      holder.reasonView.setVisibility(View.GONE);
    } else {
      holder.reasonView.setText(data.remark);
      holder.reasonView.setVisibility(View.VISIBLE);
    }

    // Listeners are reattached on every bind so that a recycled row reports its current item, not
    // the one it showed before. The debouncing listener swallows rapid repeat taps. The delete tap
    // is reported through onItemLoaded.
    holder.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (AnchorAdapter.this.listener != null) {
          AnchorAdapter.this.listener.onItemLoaded(data);
        }
      }
    });
    holder.uploadButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (AnchorAdapter.this.listener != null) {
          AnchorAdapter.this.listener.onUploadClick(data);
        }
      }
    });

    holder.exportButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (AnchorAdapter.this.listener != null) {
          AnchorAdapter.this.listener.onExport(data);
        }
      }
    });

    // A null flag counts as not yet uploaded, matching AnchorConverter.isUploadable. Anchors built
    // from server data get false and show the label instead of the upload button.
    if (data.visible == null || data.visible) {
      holder.uploadButton.setVisibility(View.VISIBLE);
      holder.uploadedLabel.setVisibility(View.GONE);
    } else {
      holder.uploadedLabel.setVisibility(View.VISIBLE);
      holder.uploadedLabel.setText(R.string.uploaded);
      holder.uploadButton.setVisibility(View.GONE);
    }
  }

  /**
   * Holds the row's views, found once by id in list_item_pit_anchor.
   */
  final static class AnchorViewHolder extends BaseViewHolder {
    private TextView title;
    private TextView greenOne;
    private TextView greenTwo;
    private TextView yellowOne;
    private TextView yellowTwo;
    private TextView whiteOne;
    private TextView whiteTwo;
    private TextView redOne;
    private TextView redTwo;
    private TextView reasonView;
    private TextView uploadedLabel;
    private ImageView deleteButton;
    private ImageView uploadButton;
    private ImageView exportButton;

    AnchorViewHolder(View itemView) {
      super(itemView);
      this.title = (TextView) itemView.findViewById(R.id.tv_title);
      this.greenOne = (TextView) itemView.findViewById(R.id.tv_green_one);
      this.greenTwo = (TextView) itemView.findViewById(R.id.tv_green_two);
      this.yellowOne = (TextView) itemView.findViewById(R.id.tv_yellow_one);
      this.yellowTwo = (TextView) itemView.findViewById(R.id.tv_yellow_two);
      this.whiteOne = (TextView) itemView.findViewById(R.id.tv_white_one);
      this.whiteTwo = (TextView) itemView.findViewById(R.id.tv_white_two);
      this.redOne = (TextView) itemView.findViewById(R.id.tv_red_one);
      this.redTwo = (TextView) itemView.findViewById(R.id.tv_red_two);
      this.reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
      this.uploadedLabel = (TextView) itemView.findViewById(R.id.tv_uploaded);
      this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
      this.uploadButton = (ImageView) itemView.findViewById(R.id.iv_upload);
      this.exportButton = (ImageView) itemView.findViewById(R.id.iv_export);
    }
  }
}
