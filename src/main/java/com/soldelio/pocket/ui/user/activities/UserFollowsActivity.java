/*
 * Shows user summaries in a recycler screen for the user whose id comes in the launching intent.
 * Tapping a row that has an id opens that user's home page.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.user.UserFansOrFollowAdapter;
import com.soldelio.pocket.model.user.UserSummary;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.google.common.base.Strings;

public class UserFollowsActivity extends BaseRecyclerViewActivity {

    private String userId;

    @Override
    public final void onItemClick(Object item) {
        UserSummary user = (UserSummary) item;
        if (!Strings.isNullOrEmpty(user.getId())) {
            OtherUserHomeActivity.start(this, user.getId());
        }
    }

    /**
     * The id goes under bundle_key_id, the same key that checkIntent reads back.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserFollowsActivity.class);
        intent.putExtra("bundle_key_id", userId);
        context.startActivity(intent);
    }

    @Override
    public final boolean checkIntent(Bundle bundle) {
        userId = bundle.getString("bundle_key_id");
        return super.checkIntent(bundle);
    }

    @Override
    public final void onReloadData() {
        super.onReloadData();
    }

    @Override
    public final BaseRecyclerAdapter<UserSummary> createAdapter() {
        return new UserFansOrFollowAdapter(this);
    }
}
