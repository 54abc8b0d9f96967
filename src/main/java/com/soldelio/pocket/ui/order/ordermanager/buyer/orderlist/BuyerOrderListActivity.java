/*
 * Hosts three buyer order list pages in a view pager with tabs: all orders, orders awaiting
 * payment, and completed orders. initViews builds the pages and installs an adapter that keeps the
 * pages list pointing at the fragments it actually hands out. It then selects the tab that matches
 * the status passed in the intent. Message events later look up fragments in that same list and
 * ask them to refresh.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.TabInfo;
import com.soldelio.pocket.trade.OrderStatus;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.base.activities.BaseViewPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BuyerOrderListActivity extends BaseViewPagerActivity {

    /**
     * Status extra read from the launching intent; it is only used to choose the first tab shown.
     */
    private int orderStatus;

    /**
     * Opens the list on the all-orders tab by storing STATUS_ALL under the OrderStatus extra that
     * initViews reads.
     */
    public static void start(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.context = context;
        Intent intent = intentBuilder.setTarget(BuyerOrderListActivity.class)
                .putInt("OrderStatus", OrderStatus.STATUS_ALL.value)
                .intent;
        context.startActivity(intent);
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleBar.setBackgroundResource(R.drawable.shape_gradient);
        titleBar.getCenterTextView().setText(getString(R.string.text_my_order));
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // A missing extra falls back to STATUS_DELETED, which matches neither branch below, so the
        // first tab (index 0) is shown.
        orderStatus = getIntent().getIntExtra("OrderStatus", OrderStatus.STATUS_DELETED.value);
        String[] titles = getResources().getStringArray(R.array.buyer_order_tab);
        pages = new ArrayList<>();
        // Only the all-orders page is built with newFirstInstance, which also stores the
        // first-instance flag in its arguments.
        pages.add(Pair.create(titles[0], BuyerOrderListFragment.newFirstInstance(OrderStatus.STATUS_ALL.value)));
        pages.add(Pair.create(titles[1], BuyerOrderListFragment.newInstance(OrderStatus.STATUS_WAIT_FOR_PAY.value.intValue())));
        pages.add(Pair.create(titles[2], BuyerOrderListFragment.newInstance(OrderStatus.STATUS_COMPLETE.value.intValue())));
        mBaseViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).second;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).first;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentStatePagerAdapter may return a fragment restored from saved state rather
                // than the one created above. Replacing the entry keeps startRefresh calls aimed
                // at the fragment actually shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages.set(position, Pair.create(pages.get(position).first, fragment));
                return fragment;
            }
        });
        // Maps status to tab position: STATUS_WAIT_FOR_PAY gives 1, STATUS_COMPLETE gives 2, and
        // anything else stays 0.
        int index = 0;
        if (orderStatus != OrderStatus.STATUS_ALL.value.intValue()) {
            if (orderStatus == OrderStatus.STATUS_WAIT_FOR_PAY.value.intValue()) {
                index = 1;
            } else if (orderStatus == OrderStatus.STATUS_COMPLETE.value.intValue()) {
                index = 2;
            }
        }
        // Tabs are bound to the pager first, because getTabAt(index) only finds a tab once
        // setupWithViewPager has created the tabs from the adapter.
        mTabNav.setupWithViewPager(mBaseViewPager);
        mBaseViewPager.setCurrentItem(index);
        mTabNav.getTabAt(index).select();
    }

    @Override
    public final void initData() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_buyer_order_manager;
    }

    @Override
    public final TabInfo[] createFragments() {
        // Returns no tabs; the pages are built by hand in initViews instead.
        return new TabInfo[0];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Title and fragment for each tab, in tab order. It is written in initViews and kept current
     * by instantiateItem.
     */
    private List<Pair<String, Fragment>> pages;

    /**
     * Codes 75 and 141 refresh every page, and code 72 refreshes only the visible page. Each entry
     * is cast to BuyerOrderListFragment. Any exception, including one from pages still being null,
     * is caught and logged.
     */
    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        try {
            if (event.code == 75 || event.code == 141) {
                for (Pair<String, Fragment> pair : pages) {
                    ((BuyerOrderListFragment) pair.second).startRefresh();
                }
            } else if (event.code == 72) {
                ((BuyerOrderListFragment) pages.get(mBaseViewPager.getCurrentItem()).second).startRefresh();
            }
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

    /**
     * Same handling as the TypedEvent overload, applied to a CodeEvent.
     */
    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        try {
            if (event.code == 75 || event.code == 141) {
                for (Pair<String, Fragment> pair : pages) {
                    ((BuyerOrderListFragment) pair.second).startRefresh();
                }
            } else if (event.code == 72) {
                ((BuyerOrderListFragment) pages.get(mBaseViewPager.getCurrentItem()).second).startRefresh();
            }
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

}
