/*
 * An import screen with two tabs that cannot be swiped: a file-import fragment first and a
 * point-list fragment second. Event code 176 moves the user to the second tab, reveals the confirm
 * button and re-posts the event data as a bound code event under the same code. Confirm posts the
 * list fragment's items as typed event 174, which ScheduleInfoDataListActivity turns into local
 * rows. The screen then finishes with RESULT_OK. Activity results are forwarded to the fragment on
 * the visible tab.
 */
package com.soldelio.pocket.ui.lddc;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.TabInfo;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.activities.BaseViewPagerActivity;
import com.soldelio.pocket.ui.business.point.fragment.PointListFragment;
import com.soldelio.pocket.util.DialogBuilders;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuConfirmView;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ScheduleInfoImportActivity extends BaseViewPagerActivity {


    /**
     * Created on the first confirm with more than 50 items and reused after that.
     */
    private ProgressDialog progressDialog;

    /**
     * Built in initData. The adapter and onActivityResult index into it by position, so its order
     * is the tab order.
     */
    private List<Pair<String, Fragment>> tabPages;
    private RxPermissions permissions;


    /**
     * Updated by the adapter's getItem and by event 176, and used to pick the tab to select.
     */
    int currentPage = 0;
    MenuConfirmView confirmMenu;

    LddcInfoImportFragment fileFragment;
    PointListFragment lddcFragment;

    /**
     * Read from the TYPE extra; start always passes 1.
     */
    int type = 1;

    /**
     * Returns no tabs because the pages are supplied by the adapter built in initData.
     */
    @Override
    public TabInfo[] createFragments() {
        return new TabInfo[0];
    }

    /**
     * Launches for a result with request code 169 and TYPE set to 1. It takes an Activity because
     * startActivityForResult needs one.
     */
    public static void start(Activity ac) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = ac;
        ac.startActivityForResult(builder
                        .setTarget(ScheduleInfoImportActivity.class)
                        .putInt("TYPE", 1)
                        .intent,
                169);
    }


    @Override
    public boolean checkIntent(Bundle savedInstanceState) {


        type = getIntExtra("TYPE");


        return super.checkIntent(savedInstanceState);
    }

    /**
     * Disables swiping, adds a confirm menu that starts hidden, makes the back view hide the
     * keyboard before going back, and requests the camera permission.
     */
    @Override
    public void initViews() {
        super.initViews();
        setPagingEnabled(false);
        confirmMenu = new MenuConfirmView(activity);
        confirmMenu.getConfirmView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Items come from the second tab's fragment and are posted only when there is at
                // least one. RESULT_OK and finish follow either way, so confirming with an empty
                // list just closes the screen.
                List items = lddcFragment.getItems();
                if(items!=null&&items.size()>0){
                    // Lists longer than 50 items are posted between showing and dismissing the
                    // progress dialog.
                    if(items.size()>50){
                        if (progressDialog == null) {
                            progressDialog = DialogBuilders.newCancelableProgressDialog(activity);
                        }
                        progressDialog.show();
                        EventPoster.postTypedWithData(174, items);
                        progressDialog.dismiss();
                    }else{
                        EventPoster.postTypedWithData(174, items);
                    }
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
                KeyboardUtils.hideSoftInput(activity);
                onBackPressed();
            }
        });

        // Hidden until event 176 arrives, so nothing can be confirmed from the file tab.
        confirmMenu.getConfirmView().setVisibility(View.GONE);

        permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {


                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Builds the two pages in tab order, file import first and point list second, and selects tab
     * 0.
     */
    @Override
    public void initData() {
        super.initData();

        tabPages = new ArrayList<>();

        fileFragment = new LddcInfoImportFragment();

        // The field is typed as PointListFragment, but it holds an LddcPointListFragment.
        lddcFragment = new LddcPointListFragment();


        tabPages.add(Pair.create(getString(R.string.page_ywj),(Fragment) fileFragment));
        tabPages.add(Pair.create(getString(R.string.page_jgyl_lddc),(Fragment) lddcFragment));

        FragmentStatePagerAdapter adapter = new android.support.v4.app.FragmentStatePagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls getItem when it creates a page, not on every tab switch.
                // Creating page 0 hides the confirm button.
                currentPage = position;

                if (position == 0) {
                    confirmMenu.getConfirmView().setVisibility(View.GONE);
                }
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

        };

        mBaseViewPager.setAdapter(adapter);
        mTabNav.setupWithViewPager(mBaseViewPager);
        mBaseViewPager.setCurrentItem(currentPage);
        TabLayout.Tab tab = mTabNav.getTabAt(currentPage);
        tab.select();

    }

    /**
     * On code 176, selects the second tab, shows the confirm button and passes the same data on as
     * a bound code event with that code.
     */
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        switch (event.code) {
            case 176:
                currentPage = 1;
                TabLayout.Tab tab = mTabNav.getTabAt(currentPage);
                tab.select();
                confirmMenu.getConfirmView().setVisibility(View.VISIBLE);
                EventPoster.postBoundCodeWithData(176, event.data);
                break;
        }
    }

    /**
     * Ignores results that are not RESULT_OK. Every other result goes to the fragment on the
     * visible page whatever the request code, because the switch has only a default branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            default:
                Fragment fragment = tabPages.get(mBaseViewPager.getCurrentItem()).second;
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }
}
