/*
 * A search box sits above a tabbed pager whose pages come from one shared array, and that array is
 * the list each submitted query is sent to. The adapter writes back into the array whatever
 * fragment the FragmentManager actually uses, so queries reach the page on screen even after the
 * activity is recreated. Typing does nothing by itself; only a submit searches. The cancel handler
 * simply finishes the screen.
 */
package com.soldelio.pocket.ui.search.activities;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.ui.search.user.UserSearchFragment;

/**
 * Search screen: a search box over one page per kind of result (users). Each page that is a
 * QueryListener gets the submitted query. A user tapped in the results is posted as event 180;
 * the screen that asked for the search answers with event 181 and a message, shown here.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Every one of these views is dereferenced in initViews and none is assigned in this class, so
     * they must be non-null by the time initViews runs.
     */
    LinearLayout mViewRoot;
    TabLayout mLayoutTab;
    ViewPager mViewPager;
    SearchView mViewSearch;
    ImageView mSearchIcon;
    LinearLayout mLayoutEditFrame;
    EditText mViewSearchEditor;
    RecyclerView mRecyclerView;

    /**
     * Its length fixes the tab count, so a new kind of result needs a new slot here; each slot may
     * later be swapped for the live instance in instantiateItem.
     */
    private final Fragment[] pages = {UserSearchFragment.newInstance(0)};

    /** A page that searches: it gets each query the user submits. */
    public interface QueryListener {
        void onQueryChanged(String query);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the FragmentManager has no fragment yet for this position, so
                // it hands over the prebuilt instance.
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the FragmentManager restores its own fragment under the
                // position's tag instead of calling getItem, so storing the returned one keeps the
                // query loop pointing at the visible page rather than an unattached one.
                Fragment page = (Fragment) super.instantiateItem(container, position);
                pages[position] = page;
                return page;
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Every position gets the user-tab title, which holds only while there is a single
                // page.
                return getString(R.string.search_tab_user);
            }
        });
        mLayoutTab.setupWithViewPager(mViewPager);
        mViewSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Pages that are not QueryListeners are skipped, and the query is trimmed first,
                // so "  ann " arrives as "ann".
                for (Fragment page : pages) {
                    if (page instanceof QueryListener) ((QueryListener) page).onQueryChanged(query.trim());
                }
                // Returning true marks the submit as handled, which keeps SearchView from running
                // its own default search action.
                mViewSearch.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to SearchView, so results update only on
                // submit.
                return false;
            }
        });
    }

    void onClickCancel() {
        finish();
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // Other event codes are ignored here.
        if (event.code == 181) ToastUtils.showLong(String.valueOf(event.data));
    }
}
