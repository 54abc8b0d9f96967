/*
 * Lists stored schedule point records in the platform's two-line item layout. The top line is the
 * record's name, and the bottom line is its creation time followed by an uploaded label. The rows
 * do no work themselves: a tap or a long-press choice calls back into the owning list activity,
 * which opens the images, uploads the record or confirms the delete.
 */
package com.soldelio.pocket.ui.lddc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.ui.lddc.ScheduleInfoDataListActivity;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.google.common.base.Strings;

/**
 * The schedule points stored on this device: a tap opens the point's images, a long press offers
 * upload and delete.
 */
public final class ScheduleInfoAdapter extends BaseRecyclerAdapter<CommonJsonData> {

    /**
     * The activity that carries out each row's actions. It is kept for the adapter's whole
     * lifetime.
     */
    private final ScheduleInfoDataListActivity listener;

    public ScheduleInfoAdapter(Context context, ScheduleInfoDataListActivity listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    /**
     * The second line joins the formatted creation time (empty when createDate is null) with the
     * uploaded label, and the label appears only when local is exactly FALSE. A null local gets no
     * label. With a null date and local FALSE the line is just a space and the label.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final CommonJsonData item, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(Strings.nullToEmpty(item.name));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                (item.createDate == null ? "" : DateTimes.formatDateTime(item.createDate))
                        + (Boolean.FALSE.equals(item.local) ? " " + context.getString(R.string.uploaded) : ""));
        // The listeners are reset on every bind, so a recycled row acts on the item it now shows.
        // The final item parameter is what the anonymous classes capture.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openImages(item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new android.app.AlertDialog.Builder(v.getContext())
                        .setItems(new CharSequence[]{context.getString(R.string.upload), context.getString(R.string.delete)},
                                (dialog, which) -> {
                                    // The index follows the order of the array above: 0 is upload
                                    // and any other choice is delete.
                                    if (which == 0) listener.uploadItem(item);
                                    else listener.confirmDelete(item);
                                })
                        .show();
                // Returning true consumes the long press, so the row's click listener does not
                // fire as well.
                return true;
            }
        });
    }
}
