/*
 * Fills each row of a list with one stored JSON record: its name, how long ago it was created, and
 * whether it still needs uploading. Each bind wires the row's delete, upload and export icons to
 * the ItemActionListener2 given at construction and passes that row's record, so the screen that
 * owns the list decides what each action does. The inner ViewHolder finds the row's widgets once,
 * when the row is inflated.
 */
package com.soldelio.pocket.ui.common;

import com.google.common.base.Strings;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.TimeUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class CommonJsonDataAdapter extends BaseRecyclerAdapter {

    /**
     * Receives the row actions; it may be null, and then taps on the icons do nothing.
     */
    ItemActionListener2<CommonJsonData> listener;


    public CommonJsonDataAdapter(Context context, ItemActionListener2<CommonJsonData> listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent (false) so the RecyclerView can add the row
        // itself.
        return new ViewHolder(this.inflater.inflate(R.layout.list_common_json_data,
                parent, false));
    }


    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // Items must be CommonJsonData; this cast sits before the try, so any other type throws a
        // ClassCastException that is not caught here.
        final CommonJsonData data = (CommonJsonData) item;
        ViewHolder vh = (ViewHolder) holder;
        try {
            vh.nameView.setText(Strings.nullToEmpty(data.name));
            vh.timeView.setText(TimeUtils.getFriendlyTimeSpanByNow(data.createDate));
            // Only an explicit false shows the uploaded label and hides the upload icon; a null or
            // true local flag shows the upload icon instead. Both branches set both views, because
            // a recycled row keeps the visibility left by the record it showed before.
            if (data.local != null && !data.local) {
                vh.uploadedView.setVisibility(View.VISIBLE);
                vh.uploadedView.setText(R.string.uploaded);
                vh.uploadButton.setVisibility(View.GONE);
            } else {
                vh.uploadedView.setVisibility(View.GONE);
                vh.uploadButton.setVisibility(View.VISIBLE);
            }
            // Listeners are replaced on every bind and capture this call's data, so a recycled row
            // acts on the record it now shows and not on an earlier one.
            vh.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (listener != null) {
                        listener.deleteItem(data);
                    }
                }
            });
            vh.uploadButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (listener != null) {
                        listener.uploadItem(data);
                    }
                }
            });
            vh.exportButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (listener != null) {
                        listener.exportItem(data);
                    }
                }
            });
        } catch (Exception e) {
            // A failure part way through is logged and the row stays partly bound, and the rest of
            // the list still draws.
            Log2.logException(e);
        }
    }

    /**
     * The first four widgets are looked up in field initialisers, which run right after the super
     * constructor has stored the item view; the last two are looked up in the constructor body.
     */
    public static final class ViewHolder extends BaseViewHolder {
        private TextView nameView = (TextView) findView(R.id.tv_name);
        private TextView timeView = (TextView) findView(R.id.tv_create_time);
        private ImageView deleteButton = (ImageView) findView(R.id.iv_delete);
        private TextView uploadedView = (TextView) findView(R.id.tv_uploaded);

        private ImageView uploadButton;
        private ImageView exportButton;

        protected ViewHolder(View itemView) {
            super(itemView);
            uploadButton = (ImageView) itemView.findViewById(R.id.iv_upload);
            exportButton = (ImageView) itemView.findViewById(R.id.iv_export);
        }
    }
}
