/*
 * Adapter for the rows of users who liked a post. Each row is inflated from
 * list_cell_tweet_like_user and holds a portrait, an identity view and a name. Items are untyped
 * Objects handed in through the base adapter.
 */
package com.soldelio.pocket.ui.tweet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.widget.IdentityView;
import com.soldelio.pocket.widget.PortraitView;

/**
 * 动态点赞人头像显示适配器
 */

public final class TweetLikeUsersAdapter extends BaseRecyclerAdapter<Object> {

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the inherited context, so that context must be set before any
        // row is created. attachToRoot is false so that RecyclerView attaches the row itself.
        return new LikeUsersHolderView(LayoutInflater.from(context).inflate(
                R.layout.list_cell_tweet_like_user, parent, false));
    }

    protected TweetLikeUsersAdapter() {
        super(null, 0);
    }

    /**
     * Static, so holders keep no reference to the adapter; ButterKnife fills the three fields in
     * the constructor.
     */
    public static final class LikeUsersHolderView extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        PortraitView ivPortrait;
        @BindView(R.id.identityView)
        IdentityView identityView;
        @BindView(R.id.tv_name)
        TextView tvName;

        public LikeUsersHolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
