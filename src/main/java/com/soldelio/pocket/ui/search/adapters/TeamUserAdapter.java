/*
 * Lists team members, showing each UserProfile's nick and avatar and reporting taps on the row's
 * action area to an OnItemClickListener. The listener is fixed at construction, and a click calls
 * its onItemClick, whose default implementation forwards to handleResponse. Holders find their
 * views once, in field initializers, so binding only fills data and sets the click handler.
 */
package com.soldelio.pocket.ui.search.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.UserProfile;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TeamUserAdapter extends BaseRecyclerAdapter<UserProfile> {

    com.soldelio.pocket.ui.search.adapters.OnItemClickListener<UserProfile> listener;

    public TeamUserAdapter(Context context, com.soldelio.pocket.ui.search.adapters.OnItemClickListener<UserProfile> listener) {
        super(context, 2);
        this.listener = listener;
    }

    @Override
    public final void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final UserProfile item, int position) {
        TeamUserViewHolder viewHolder = (TeamUserViewHolder) holder;

        viewHolder.nameView.setText(item.nick);

        Glide.with(context).load(item.avatar)
                .into((viewHolder.avatarView));

        // A new handler is set on each bind and replaces the one from the holder's previous item,
        // so a recycled row reports the profile it now shows. item is final so the anonymous class
        // can capture it.
        viewHolder.actionLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                // A null listener is allowed and turns taps into no-ops.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new TeamUserViewHolder(LayoutInflater.from(context).
                inflate(R.layout.layout_search_team_user, parent, false));
    }

    public static final class TeamUserViewHolder extends BaseViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so these lookups happen once the
         * base holder is constructed.
         */
        private CircleImageView avatarView = (CircleImageView) findOptionalView(R.id.iv_avatar);
        private TextView nameView = (TextView) findOptionalView(R.id.tv_name);
        private LinearLayout actionLayout = (LinearLayout) findOptionalView(R.id.ll_action);
        private ImageView actionIcon = (ImageView) findOptionalView(R.id.iv_action);
        private TextView actionText = (TextView) findOptionalView(R.id.tv_action);

        public TeamUserViewHolder(View itemView) {
            super(itemView);
        }
    }

}
