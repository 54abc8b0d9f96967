/*
 * Attaches the three view fields of a like-user row holder to views found by id under the row
 * view, and clears them on unbind. A second unbind throws, because the first one nulls the holder
 * reference.
 */
package com.soldelio.pocket.ui.tweet.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.IdentityView;
import com.soldelio.pocket.widget.PortraitView;

public final class TweetLikeUsersAdapter$LikeUsersHolderView_ViewBinding implements Unbinder {

    private TweetLikeUsersAdapter.LikeUsersHolderView target;

    @UiThread
    public TweetLikeUsersAdapter$LikeUsersHolderView_ViewBinding(TweetLikeUsersAdapter.LikeUsersHolderView target, View source) {
        this.target = target;

        // Lookups fail with an error quoting the field text when an id is missing or its view has
        // another type. The portrait field is looked up under iv_avatar, not under a portrait id.
        target.identityView = Utils.findRequiredViewAsType(source, R.id.identityView, "field 'identityView'", IdentityView.class);
        target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivPortrait'", PortraitView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public final void unbind() {
        TweetLikeUsersAdapter.LikeUsersHolderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so that a repeated unbind is caught by the check above.
        this.target = null;

        target.identityView = null;
        target.ivPortrait = null;
        target.tvName = null;
    }
}
