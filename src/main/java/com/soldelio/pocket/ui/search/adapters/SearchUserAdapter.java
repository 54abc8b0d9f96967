/*
 * Shows user search results as cards. onCreateDefaultViewHolder inflates a row into a
 * ContentViewHolder, and onBindDefaultViewHolder writes a UserCard's name and city, loads its
 * avatar with Glide, and hides ivCraftsmen and the action controls. The adapter also declares the
 * same eight @BindView fields as the holder. Those are bound only through
 * SearchUserAdapter_ViewBinding, and the bind path here reads the holder's fields instead.
 */
package com.soldelio.pocket.ui.search.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.web.sdk.user.UserCard;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchUserAdapter extends BaseRecyclerAdapter<UserCard> {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_craftsmen)
    ImageView ivCraftsmen;
    @BindView(R.id.tv_others)
    TextView tvOthers;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.ll_action)
    LinearLayout llAction;

    @Override
    public final void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, UserCard item, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // tvDesc is filled with the user's city.
        viewHolder.tvName.setText(item.name);
        viewHolder.tvDesc.setText(item.city);
        // Set to GONE on every bind, so a recycled row does not keep it visible.
        viewHolder.ivCraftsmen.setVisibility(View.GONE);

        Glide.with(context).load(item.avatar)
                .into((viewHolder.ivAvatar));

        // Visibility is reset on every bind because recycled holders keep whatever state the
        // previous row left.
        viewHolder.llAction.setVisibility(View.GONE);
        viewHolder.ivAction.setVisibility(View.GONE);
        viewHolder.tvAction.setText(R.string.text_follow);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).
                inflate(R.layout.layout_search_outputstream_crafts_content, parent, false));
    }

    protected SearchUserAdapter() {
        super(null, 0);
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_craftsmen)
        ImageView ivCraftsmen;
        @BindView(R.id.tv_others)
        TextView tvOthers;
        @BindView(R.id.iv_action)
        ImageView ivAction;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.ll_action)
        LinearLayout llAction;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // Fills the holder's fields through SearchUserAdapter$ContentViewHolder_ViewBinding,
            // so they are set before onBindDefaultViewHolder reads them.
            ButterKnife.bind(this, itemView);
        }
    }

}
