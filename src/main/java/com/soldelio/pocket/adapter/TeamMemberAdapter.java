/*
 * Lists team members as rows with an avatar, a username, a subtitle joining nickname and
 * description, and a delete icon whose taps go to an ItemActionListener2 of UserProfile. The base
 * adapter inflates rows through onCreateDefaultViewHolder and fills them through
 * onBindDefaultViewHolder, where each item must be a UserProfile. Avatars load asynchronously
 * through Glide into the row's image view, and the delete listener is replaced on every bind so
 * recycled rows report their current member.
 */
package com.soldelio.pocket.adapter;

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
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model2.UserProfile;
import com.google.common.base.Strings;

public final class TeamMemberAdapter extends BaseRecyclerAdapter {
    ItemActionListener2<UserProfile> listener;

    public TeamMemberAdapter(Context context, ItemActionListener2<UserProfile> listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_team_member, parent, false);
        return new TeamMemberViewHolder(view);
    }

    @Override
    public void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Object t, int position) {

        final UserProfile userProfile = (UserProfile) t;
        final TeamMemberViewHolder viewHolder = (TeamMemberViewHolder) holder;
        // A null username shows as an empty string instead of stale text from a recycled row.
        viewHolder.usernameView.setText(Strings.nullToEmpty(userProfile.username));
        // The two parts are joined by four spaces. If they read "x" and "y", the subtitle is "x
        // y".
        String subtitle = Strings.nullToEmpty(userProfile.nickname) + "    " + Strings.nullToEmpty(userProfile.desc);
        // Each null part becomes empty, so a null nickname with desc "d" still gives four spaces
        // followed by "d".
        viewHolder.subtitleView.setText(subtitle);

        // Glide needs a context; when mContext is null no load is started and the avatar view
        // keeps whatever image it last held.
        if (mContext != null) {
            // If the avatar fails to load, ic_default is shown instead; Glide ties the request to
            // the view, so a recycled row's older request gives way to the new one.
            com.bumptech.glide.Glide.with(mContext)
                    .load(userProfile.avatar)
                    .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.ic_default))
                    .into(viewHolder.avatarView);
        }
        // A debounced tap reports onDelete with the member bound to this row, and does nothing
        // when no listener was given.
        viewHolder.deleteIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onDelete(userProfile);
                }
            }
        });
    }

    public final class TeamMemberViewHolder extends BaseViewHolder {
        private ImageView avatarView;
        private TextView usernameView;
        private TextView createDateView;
        private TextView subtitleView;
        private ImageView deleteIcon;

        protected TeamMemberViewHolder(View view) {
            super(view);
            avatarView = (ImageView) findOptionalView(R.id.image_view_avatar);
            usernameView = (TextView) findOptionalView(R.id.tv_username);
            createDateView = (TextView) findOptionalView(R.id.tv_create_date);
            subtitleView = (TextView) findOptionalView(R.id.tv_subtitle);
            deleteIcon = (ImageView) findOptionalView(R.id.iv_delete);
        }
    }
}
