/*
 * Shows one user's tweets in a screen with a back action. checkIntent accepts the launch only when
 * a non-empty "uid" extra is present. initViews then adds tweetFragment to the container in the
 * layout. A back press reattaches that fragment when one is set.
 */
package com.soldelio.pocket.ui.user.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.google.common.base.Strings;

public class UserTweetActivity
    extends BaseBackActivity {

    private String userId;
    private Fragment tweetFragment;

    @Override
    public final boolean checkIntent(Bundle bundle) {
        userId = bundle.getString("uid");
        // userId is stored even when the launch is rejected. Because of short-circuiting,
        // super.checkIntent runs only when uid is present.
        return !Strings.isNullOrEmpty(userId) && super.checkIntent(bundle);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_user_tweet;
    }

    @Override
    public final void initViews() {
        // The base setup runs first, then the fragment goes into user_tweet_container, which must
        // exist in the layout above.
        super.initViews();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.user_tweet_container, tweetFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The null check keeps the attach transaction from running with no fragment.
        if (tweetFragment != null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .attach(tweetFragment)
                    .commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
