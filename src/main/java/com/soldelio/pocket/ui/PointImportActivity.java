/*
 * Hosts two pages in a pager, the input page and the parsed-list page, and ties them together
 * through coded events. Text arriving on event 176 moves the pager to the list page, reveals the
 * confirm button and reposts the text. Confirm takes the list page's entries, sends them on and
 * closes with RESULT_OK. Results of activities started from a page go to whichever page is on
 * screen.
 */
package com.soldelio.pocket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.TabInfo;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.activities.BaseViewPagerActivity;
import com.soldelio.pocket.ui.business.point.fragment.PointImportFragment;
import com.soldelio.pocket.ui.business.point.fragment.TextImportFragment;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuConfirmView;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports route points: the input tab (text, barcode, image or file) posts its text as event 176,
 * the list tab parses it into entries, and confirm posts them as event 174 to the point list.
 */
public class PointImportActivity extends BaseViewPagerActivity {

    /**
     * Each entry is a tab title and its page, in pager order: index 0 is the input page, and index
     * 1 is the list page that onShowMessageEvent switches to.
     */
    private List<Pair<String, Fragment>> tabPages;
    private MenuConfirmView confirmMenu;
    private PointImportFragment inputFragment;
    private TextImportFragment listFragment;

    /**
     * Request code 169 is the one the point list reloads on.
     */
    public static void start(Activity activity) {
        // The builder gets the caller as its context before setTarget, and the extra TYPE is set
        // to 1.
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(PointImportActivity.class).putInt("TYPE", 1).intent, 169);
    }

    public static void startPointImport(Activity activity) {
        start(activity);
    }

    /**
     * The base pager gets no pages from here; initData installs its own adapter over tabPages
     * instead.
     */
    @Override
    public TabInfo[] createFragments() {
        return new TabInfo[0];
    }

    @Override
    public void initViews() {
        super.initViews();
        confirmMenu = new MenuConfirmView(activity);
        // The debouncing listener ignores a tap that follows another too quickly, so one confirm
        // posts the entries once.
        confirmMenu.getConfirmView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                List items = listFragment.getItems();
                // A null or empty list posts nothing, but the screen still closes with RESULT_OK,
                // so the caller's request-169 handling runs either way.
                if (items != null && items.size() > 0) {
                    EventPoster.postTypedWithData(174, items);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        titleBar.getCenterTextView().setText(getString(R.string.import_text));
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.setRightView(confirmMenu);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // Hidden until event 176 arrives, so nothing can be confirmed before any text has reached
        // the list page.
        confirmMenu.getConfirmView().setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        inputFragment = new PointImportFragment();
        listFragment = new TextImportFragment();
        tabPages = new ArrayList<>();
        tabPages.add(Pair.create(getString(R.string.import_text), (Fragment) inputFragment));
        tabPages.add(Pair.create(getString(R.string.survey_point), (Fragment) listFragment));
        mBaseViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabPages.get(position).second;
            }

            @Override
            public int getCount() {
                return tabPages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabPages.get(position).first;
            }
        });
        mTabNav.setupWithViewPager(mBaseViewPager);
    }

    /**
     * Event 176 carries the text to parse: the list tab is shown and receives it.
     */
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Other codes are ignored. For 176 the pager moves to index 1, the list page, and confirm
        // becomes usable.
        if (event.code == 176) {
            mBaseViewPager.setCurrentItem(1);
            confirmMenu.getConfirmView().setVisibility(View.VISIBLE);
            // The data is reposted unchanged under the same code, this time as a bound event.
            EventPoster.postBoundCodeWithData(176, event.data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results are dropped here, before any page sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the page on screen gets the result, so a page must still be current when the
        // activity it started returns.
        tabPages.get(mBaseViewPager.getCurrentItem()).second.onActivityResult(requestCode, resultCode, data);
    }
}
