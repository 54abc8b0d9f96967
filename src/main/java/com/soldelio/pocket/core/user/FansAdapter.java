/*
 * Shows a list of user profiles in a RecyclerView, one row per profile. Each bind fills the name,
 * loads the avatar with Glide (with a default image on error), builds a counter line and a title
 * row, and shows or hides the follow button depending on followVisible. FollowButton gets the
 * row's user id through followHolder. The viewHolder field is reassigned on every bind, so it only
 * ever refers to the row bound most recently. Tapping a row opens that user's home screen.
 */
package com.soldelio.pocket.core.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.ui.user.activities.OtherUserHomeActivity;
import com.soldelio.pocket.util.TextUtil;
import com.soldelio.pocket.widget.actions.FollowButton;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.UserProfile;
import com.google.common.base.Strings;
import com.google.common.base.Strings;

public final class FansAdapter extends BaseRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        return new FansViewHolder(inflater.inflate(R.layout.item_fans2, viewGroup, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, Object item, int i) {
        FansViewHolder fansHolder = (FansViewHolder) holder;
        // The rest of the method reads the row through this field, which always points at the same
        // holder as fansHolder here.
        this.viewHolder = fansHolder;
        // Visibility is set on both branches because holders are recycled, and a reused row would
        // otherwise keep the previous state. INVISIBLE keeps the button's space in the layout.
        if (!followVisible) {
            fansHolder.followButton.setVisibility(View.INVISIBLE);
        } else {
            fansHolder.followButton.setVisibility(View.VISIBLE);
        }

        final UserProfile profile = (UserProfile) getItem(i);

        viewHolder.nameView.setText(Strings.nullToEmpty(profile.username));
        // Reassigned on each bind so the follow button of a recycled row acts for the user now
        // shown in it.
        viewHolder.followHolder.userId = profile.userId;
        // The avatar load is skipped when the adapter has no context.
        if (context != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(profile.avatar)
                    .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.ic_default))
                    .into(viewHolder.avatarView);
        }
        // Counters are only listed when they are positive
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The null check must come before the unboxing comparison. For example, with fansCount 12,
        // itemCount 0 and postCount 3, the builder ends up as the fans label, the styled number
        // 12, four spaces, the post label, the styled number 3 and four spaces.
        if (profile.fansCount != null && profile.fansCount > 0) {
            builder.append(context.getString(R.string.text_fans_label));
            builder.append(TextUtil.styledText(TextUtil.toStringOrEmpty(profile.fansCount), Color.parseColor("")));
            builder.append("    ");
        }
        if (profile.itemCount != null && profile.itemCount > 0) {
            builder.append(context.getString(R.string.text_product_label));
            builder.append(TextUtil.styledText(TextUtil.toStringOrEmpty(profile.itemCount), Color.parseColor("")));
            builder.append("    ");
        }
        if (profile.postCount != null && profile.postCount > 0) {
            builder.append(context.getString(R.string.text_post_label));
            builder.append(TextUtil.styledText(TextUtil.toStringOrEmpty(profile.postCount), Color.parseColor("")));
            builder.append("    ");
        }

        viewHolder.numView.setText(builder);
        // The builder is empty only when all three counters are null or not positive, and in that
        // case the whole line is removed.
        if (builder.length() == 0) {
            viewHolder.numView.setVisibility(View.GONE);
        } else {
            viewHolder.numView.setVisibility(View.VISIBLE);
        }

        {
            viewHolder.ctfView.setText(profile.title);
            // The title row is hidden when the title is null or empty, so a recycled row doesn't
            // keep showing an empty box.
            viewHolder.ctfLayout.setVisibility(Strings.isNullOrEmpty(profile.title) ? View.GONE : View.VISIBLE);
        }

        // A new listener is made on each bind so it captures this position's profile. The
        // debouncing base class drops rapid repeat taps.
        viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                OtherUserHomeActivity.start(context, profile.userId);
            }
        });
    }

    FansViewHolder viewHolder;
    /**
     * Read on every bind, so a change only shows on rows bound after it.
     */
    boolean followVisible = true;

    public FansAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Field initializers run after super(itemView) returns and in the order they are written. That
     * order is why followHolder can wrap the followButton view that was looked up just before it.
     */
    final class FansViewHolder extends BaseViewHolder {
        ImageView avatarView = (ImageView) findView(R.id.image_view_avatar);
        TextView nameView = (TextView) findView(R.id.tv_username);
        TextView ctfView = (TextView) findView(R.id.tv_ctf);
        ImageView ctfIconView = (ImageView) findView(R.id.iv_ctf);
        TextView numView = (TextView) findView(R.id.tv_num);
        View ctfLayout = findView(R.id.layout_ctf);

        View followButton = findView(R.id.btn_follow);
        FollowButton followHolder = new FollowButton(followButton);

        public FansViewHolder(View itemView) {
            super(itemView);
        }
    }
}
