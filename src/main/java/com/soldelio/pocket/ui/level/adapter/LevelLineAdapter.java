/*
 * Fills each row of a list of LevelSurveyLine records (name, age, count) and sets which action
 * buttons the row shows. The adapter itself does no work on a click. Each button passes the row's
 * line to one of the two listeners given to the constructor: delete, upload and export go to the
 * action listener, and the list button goes to the click listener. The value of readMethod splits
 * rows into file lines and the others. File lines show a file count, and their export and list
 * buttons are hidden. In both kinds of row, the local flag chooses between an upload button and an
 * uploaded label.
 */
package com.soldelio.pocket.ui.level.adapter;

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
import com.soldelio.pocket.base.callback.ItemClickListener2;
import com.soldelio.pocket.core.level.MeasureConstants;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

/**
 * Rows are expected to be LevelSurveyLine items, because bindViewHolder casts each bound object to
 * that type and will throw a ClassCastException on any other type.
 */
public final class LevelLineAdapter extends BaseRecyclerAdapter {
    /**
     * Receives delete, upload and export clicks. It may be null: each click handler checks it
     * first and does nothing when it is missing.
     */
    ItemActionListener2<LevelSurveyLine> listener;
    /**
     * Receives the list button's click. Like the action listener, a null value is allowed and the
     * click is then ignored.
     */
    ItemClickListener2<LevelSurveyLine> clickListener;

    public LevelLineAdapter(Context context,
                            ItemActionListener2<LevelSurveyLine> listener,
                            ItemClickListener2<LevelSurveyLine> clickListener) {
        super(context, 0);
        this.listener = listener;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Every row uses list_level_line, whatever the viewType is. The layout is inflated without
        // attaching it to parent, so the RecyclerView can add the row itself.
        return new LineViewHolder(inflater.inflate(R.layout.list_level_line, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object t, int position) {
        final LevelSurveyLine line = (LevelSurveyLine) t;

        final LineViewHolder viewHolder = (LineViewHolder) holder;
        // When the item is null, no view is touched, so a recycled holder keeps the texts and
        // listeners from the row it showed before.
        if (line != null) {
            viewHolder.nameView.setText(Strings.nullToEmpty(line.name));
            // The relative age is worked out from the current time when the row is bound, so it
            // stays the same until the row is bound again.
            viewHolder.startTimeView.setText(TimeUtils.getFriendlyTimeSpanByNow(line.createDate));
            //文件
            if (!Strings.isNullOrEmpty(line.readMethod) && line.readMethod.equals(MeasureConstants.LINE_TYPE_FILE)) {
                viewHolder.stationCountView.setText("文件数:" + NumberFormatter.format(line.count));
            } else {
                viewHolder.stationCountView.setText("测站数:" + NumberFormatter.format(line.count));
            }

            // Each bind replaces the listeners with new ones that capture this row's line, so a
            // recycled holder always acts on the line it now shows. The debouncing base class
            // drops rapid repeat clicks.
            viewHolder.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (null != listener) {
                        listener.onDelete(line);
                    }
                }
            });

            if (MeasureConstants.LINE_TYPE_FILE.equals(line.readMethod)) {
                viewHolder.listButton.setVisibility(View.GONE);
            }

            viewHolder.listButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (null != clickListener) {
                        clickListener.onItemClick(line);
                    }
                }
            });

            viewHolder.uploadButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (null != listener) {
                        listener.onUpload(line);
                    }
                }
            });

            viewHolder.exportButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (null != listener) {
                        listener.onExport(line);
                    }
                }
            });

            // Both branches set the visibility of the uploaded label and of the upload button
            // explicitly. A recycled holder can bring the opposite state from its previous row, so
            // setting only one side would leave stale buttons on screen.
            if (!Strings.isNullOrEmpty(line.readMethod) && line.readMethod.equals(MeasureConstants.LINE_TYPE_FILE)) {
                //文件
                if (line.local) {
                    viewHolder.uploadedText.setVisibility(View.GONE);
                    viewHolder.uploadButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.uploadedText.setVisibility(View.VISIBLE);
                    viewHolder.uploadedText.setText(R.string.uploaded);
                    viewHolder.uploadButton.setVisibility(View.GONE);
                }
                viewHolder.exportButton.setVisibility(View.GONE);
                viewHolder.listButton.setVisibility(View.GONE);
            } else {
                // These are set back to VISIBLE because the holder may have come from a file line,
                // where they were hidden.
                viewHolder.exportButton.setVisibility(View.VISIBLE);
                viewHolder.listButton.setVisibility(View.VISIBLE);
                if (line.local) {
                    viewHolder.uploadedText.setVisibility(View.GONE);
                    viewHolder.uploadButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.uploadedText.setVisibility(View.VISIBLE);
                    viewHolder.uploadedText.setText(R.string.uploaded);
                    viewHolder.uploadButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public final class LineViewHolder extends BaseViewHolder {

        /**
         * Java runs field initializers right after super(itemView) returns, before the
         * findViewById calls in the constructor body, so both kinds of lookup see the same row
         * view.
         */
        private TextView nameView = findOptionalView(R.id.tv_水准线路名称);
        private TextView startTimeView = findOptionalView(R.id.tv_开始时间);
        private ImageView deleteButton = findOptionalView(R.id.iv_delete);
        private ImageView listButton = findOptionalView(R.id.iv_list);
        private TextView stationCountView = findOptionalView(R.id.tv_测站数);
        private TextView uploadedText;
        private ImageView uploadButton;
        private ImageView exportButton;

        protected LineViewHolder(View itemView) {
            super(itemView);
            uploadedText = itemView.findViewById(R.id.tv_uploaded);
            uploadButton = itemView.findViewById(R.id.iv_upload);
            exportButton = itemView.findViewById(R.id.iv_export);
        }
    }
}
