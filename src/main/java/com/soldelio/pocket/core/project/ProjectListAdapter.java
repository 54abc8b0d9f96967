/*
 * Binds stored projects to RecyclerView rows: each row shows the project name, a relative creation
 * time and the description, and sends taps on its icons to two listeners. createItemViewHolder
 * builds the holder that bindItem fills. Click handlers are reattached on every bind, so a
 * recycled row acts on its current item. The delete, edit and upload icons are hidden after their
 * handlers are set, which leaves the location icon and locateListener as the working action.
 */
package com.soldelio.pocket.core.project;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.callback.ItemClickListener;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class ProjectListAdapter extends BaseRecyclerAdapter {

    /**
     * Receives delete, edit and upload taps; when null those taps do nothing.
     */
    ItemActionListener2<ProjectEntity> actionListener;
    /**
     * Receives taps on the location icon; null is tolerated the same way.
     */
    ItemClickListener<ProjectEntity> locateListener;

    public ProjectListAdapter(Context context, ItemActionListener2<ProjectEntity> actionListener, ItemClickListener<ProjectEntity> locateListener) {
        super(context, 0);
        this.actionListener = actionListener;
        this.locateListener = locateListener;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to parent, because RecyclerView attaches the row view itself.
        return new ViewHolder(inflater.inflate(R.layout.list_item_project, parent, false));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        final ProjectEntity entity = (ProjectEntity) item;
        final ProjectListAdapter.ViewHolder listHolder = (ProjectListAdapter.ViewHolder) holder;

        // Each field is set to an empty string when absent, so a recycled holder never shows the
        // previous item's text.
        if (entity.projectName != null) {
            listHolder.titleView.setText(entity.projectName);
        } else {
            listHolder.titleView.setText("");
        }

        // projectDate is shown as a span relative to the current time via
        // ElapsedTimes.relativeTimeSpan.
        if (entity.projectDate != null) {
            listHolder.dateView.setText(ElapsedTimes.relativeTimeSpan(entity.projectDate));
        } else {
            listHolder.dateView.setText("");
        }

        // TextUtils.isEmpty treats both a null and an empty description as absent.
        if (!TextUtils.isEmpty(entity.projectDesc)) {
            listHolder.subtitleView.setText(entity.projectDesc);
        } else {
            listHolder.subtitleView.setText("");
        }

        // Debounced listeners are rebuilt on each bind and capture this item, so a tap reports the
        // entity now shown in the row.
        listHolder.deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (actionListener != null) {
                    actionListener.onDelete((ProjectEntity) item);
                }
            }
        });

        // Hidden for every item; the listener stays attached but a GONE view receives no taps.
        listHolder.deleteView.setVisibility(View.GONE);

        listHolder.editView.setVisibility(View.GONE);
        listHolder.editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (actionListener != null) {
                    actionListener.onEdit((ProjectEntity) item);
                }
            }
        });

        listHolder.uploadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (actionListener != null) {
                    actionListener.onUpload((ProjectEntity) item);
                }
            }
        });

        listHolder.uploadView.setVisibility(View.GONE);

        // The location icon is the only action whose visibility bind leaves unchanged, so it keeps
        // the layout's setting.
        listHolder.locationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (locateListener != null) {
                    locateListener.onItemClick((ProjectEntity) item);
                }
            }
        });
    }

    public final class ViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private TextView dateView;
        private ImageView editView;
        private ImageView deleteView;
        private ImageView uploadView;
        private ImageView locationView;

        protected ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused across binds; the ids come from
            // list_item_project.
            this.titleView = (TextView)itemView.findViewById(R.id.tv_title);
            this.subtitleView = (TextView)itemView.findViewById(R.id.tv_subtitle);
            this.dateView = (TextView)itemView.findViewById(R.id.tv_create_date);
            this.editView = (ImageView)itemView.findViewById(R.id.iv_edit);
            this.deleteView = (ImageView)itemView.findViewById(R.id.iv_delete);
            this.uploadView = (ImageView)itemView.findViewById(R.id.iv_upload);
            this.locationView = (ImageView)itemView.findViewById(R.id.iv_location_upload);
        }
    }
}
