/*
 * Hosts the delivery-address list in one of two modes and lets the user start creating a new
 * address. The intent extra "user_type" picks the mode in initViews, which builds an
 * AddressListFragment with a matching argument and places it in the fragment container. The add
 * button opens the address editor. On each resume the activity checks the shared notice state and
 * clears the address notice when an address count is pending. It answers typed events by posting a
 * bound code onward.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.trade.ManageMode;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.ui.notice.NoticeInfo;
import com.soldelio.pocket.ui.notice.NoticeManager;
import com.soldelio.pocket.ui.user.fragments.AddressListFragment;

/**
 * 收货地址管理
 * <p>
 * 根据Intent中的user_type来确定功能，
 * 其中Select,和Manage界面
 */

public class DeliverAddressManagerActivity extends BaseBackActivity {

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    Fragment currentFragment;
    @BindView(R.id.btn_add)
    TextView btnAdd;
    @BindView(R.id.layout_bottom)
    FrameLayout layoutBottom;
    private int userType;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_deliver_address_manager;
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleBar.getCenterTextView().setText(R.string.text_address_manager);

        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });

        // A missing extra defaults to Manage mode, so callers pass the extra only when they want
        // Select behaviour.
        userType = getIntent().getIntExtra("user_type", ManageMode.Manage.value);
        // Select mode builds the list with argument 1 and Manage mode with argument 4; the
        // fragment factory receives these values as they stand.
        if (userType == ManageMode.Select.value) {
            currentFragment = AddressListFragment.newInstance(1);
        } else if( userType == ManageMode.Manage.value) {
            currentFragment = AddressListFragment.newInstance(4);
        }

        // Using replace rather than add swaps out any fragment already in the container, so the
        // container holds one list at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commit();

    }


    @OnClick(R.id.btn_add)
    void add() {
        // Opens the address editor in create mode, started from this activity.
        AddressEditActivity.startCreate(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 170) {
            return;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // A null notice means there is nothing to clear, so the method returns early.
        NoticeInfo data = NoticeManager.getNotice();

        if (data == null) {
            return;
        }
        // Only a positive address count triggers clearing, so a count of zero leaves the notice
        // untouched; 4096 is passed to the notice manager as it stands.
        if (data.addressCount > 0) {
            NoticeManager.clearNotice(this, 4096);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent typedEvent) {
        // Every typed event, whatever its content, is answered by posting code 61 with no data.
        EventPoster.postBoundCodeWithData(61, null);
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {}
}
