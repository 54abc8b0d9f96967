/*
 * Lists the current user's messages through MessageAdapter and reports each finished refresh to
 * the host UserMessageActivity. It does this by setting a flag bit on the host and, while the
 * pager shows item 2, calling onTabRefreshed.
 */
package com.soldelio.pocket.ui.user.fragments;

import android.content.Context;

import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseRecyclerFragment2;
import com.soldelio.pocket.bean.ListMessage;
import com.soldelio.pocket.core.user.MessageAdapter;
import com.soldelio.pocket.ui.user.activities.UserMessageActivity;

public final class MessageListFragment extends
        BaseRecyclerFragment2<ListMessage> {

    private UserMessageActivity activity;
    /**
     * Filled from AccountHelper in initData, after the base class has finished its own setup.
     */
    public String userId;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // A host of any other type leaves activity null, which makes the refresh reporting below
        // do nothing.
        if (context != null && context instanceof UserMessageActivity) {
            this.activity = (UserMessageActivity) context;
        }
    }

    @Override
    public final void onRequestFinished(final int type) {
        super.onRequestFinished(type);
        if (activity != null && refreshing) {
            // Bit 1 is set after every refresh whichever page is shown, but onTabRefreshed runs
            // only while the pager is on item 2.
            activity.refreshFlags |= 1;
            if (activity.mViewPager.getCurrentItem() == 2) {
                activity.onTabRefreshed(2);
            }
        }
    }

    @Override
    public final void initData() {
        super.initData();
        this.userId = AccountHelper.getUserId();
    }

    @Override
    public final void onAdapterItemClick(int position) {
        final ListMessage model
            = adapter.getItem(position);
        if (model==null) return;
    }

    @Override
    public final BaseRecyclerAdapter<ListMessage> createAdapter() {
        return new MessageAdapter(this);
    }
}
