/*
 * Handles taps on a FollowButton through butterknife's debouncing base, so rapid repeated taps are
 * dropped. A tap does nothing when no userId is set, and it opens the login screen when no account
 * is logged in, in either follow state.
 */
package com.soldelio.pocket.widget.actions;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.google.common.base.Strings;

public final class FollowClickListener extends DebouncingOnClickListener {

    final FollowButton follow;

    public FollowClickListener(FollowButton follow) {
        this.follow = follow;
    }

    @Override
    public void doClick(View view) {
        // A null or empty userId means there is no target user, so the tap is ignored before any
        // login check.
        if (Strings.isNullOrEmpty(follow.userId)) {
            return;
        }
        if (follow.followed) {
            if(!AccountHelper.isLoggedIn()){
                LoginActivity.start(follow.root.getContext());
                return;
            }
        } else {
            if(!AccountHelper.isLoggedIn()){
                LoginActivity.start(follow.root.getContext());
                return;
            }
        }
    }
}
