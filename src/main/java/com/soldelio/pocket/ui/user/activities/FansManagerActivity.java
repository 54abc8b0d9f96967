/*
 * A recycler list screen of user profiles, shown through FansAdapter; tapping an entry opens that
 * user's home page by user id. initViews sets the title and back behaviour and creates a user
 * service.
 */
package com.soldelio.pocket.ui.user.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.user.FansAdapter;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.web.sdk.model.UserProfile;
import com.soldelio.web.sdk.service.UserService;

/**
 * 粉丝管理界面
 */

public class FansManagerActivity extends BaseRecyclerViewActivity {


    private UserService userService;

    @Override
    public final void onItemClick(Object item) {
        // The base list hands items over as Object; the cast relies on the adapter from
        // createAdapter holding UserProfile entries, and any other item type throws
        // ClassCastException.
        UserProfile user = (UserProfile) item;
        OtherUserHomeActivity.launch(getContext(), user.userId);
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleBar.getCenterTextView().setText(R.string.text_fans);

        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // A new user service instance is created on each initViews call and kept in the field.
        userService = ApiServices.createUserService();
    }


    @Override
    public final void onReloadData() {
        // Only the base reload behaviour runs here.
        super.onReloadData();

    }

    @Override
    public final BaseRecyclerAdapter<UserProfile> createAdapter() {
        return new FansAdapter(getContext());
    }
}
