/*
 * Shows a paged list of the teams the user has joined. The list is built on
 * BaseRecyclerViewActivity: onReloadData asks AuthService for one page, and the inherited
 * loadCallback receives the result. The shared refreshing flag picks between the first page and
 * the next page token. A download button in the title bar fetches the member list with RxJava,
 * stores it in MemberStore and shows a toast with the outcome. A RESULT_OK result for request code
 * 137 reloads the list from the top.
 */
package com.soldelio.pocket.ui.account.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.account.MemberStore;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.adapter.JoinedTeamAdapter;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuDownloadView;
import com.soldelio.web.sdk.auth.TeamListRequest;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.service.AuthService;

import java.util.List;

public class TeamJoinedListActivity extends BaseRecyclerViewActivity<RangeEntry>
        implements ItemActionListener2 {

    /**
     * Builds a plain intent with no extras, so this screen needs no arguments from its caller.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(TeamJoinedListActivity.class).intent);
    }

    /**
     * Assigned at the end of initViews. onReloadData dereferences it, so initViews must run before
     * any reload.
     */
    AuthService authService;

    @Override
    public final void initViews() {
        super.initViews();

        titleBar.getCenterTextView().setText(getString(R.string.title_team_joined));
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });

        // Hides the create icon so that only the download icon acts in this title bar.
        MenuDownloadView menuDownload = new MenuDownloadView(activity);
        menuDownload.getIvCreate().setVisibility(View.GONE);
        menuDownload.getIvDownload().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The fetch runs on the io scheduler and is observed on the main thread, so the
                // store writes and toasts below happen on the UI thread.
                new TeamListRequest().fetch()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {

                            @Override
                            public void onNext(Object o) {
                                // The emitted object is cast to a raw List. MemberStore is marked
                                // ready only when saveMembers returns true; a false return still
                                // reaches onComplete and its success toast.
                                if (MemberStore.saveMembers((List) o)) {
                                    MemberStore.markReady();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showLong(R.string.strNotificationDownloadError);
                                // On failure the loaded flag in SettingsStore is cleared as well
                                // as showing the error toast.
                                SettingsStore.setLoaded(false);
                            }

                            @Override
                            public void onComplete() {
                                ToastUtils.showLong(R.string.strNotificationDownloadSucc);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }
                        });
            }
        });
        titleBar.setRightView(menuDownload);

        authService = ApiServices.createAuthService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that are not RESULT_OK are ignored, and any request code other than 137 falls
        // through the switch and does nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 137:
                // refreshing must be set before onReloadData so that the request sends an empty id
                // instead of appending to the current page.
                refreshing = true;
                onReloadData();
                break;
        }
    }

    @Override
    public final void onReloadData() {
        // The base class work runs before the request below is issued.
        super.onReloadData();

        // an empty id starts again from the first page
        String lastId = refreshing ? "" : pageData.nextPageToken;

        // For example, with refreshing true the call is teamJoinedList(""), while with refreshing
        // false it passes pageData.nextPageToken to continue the list.
        authService.teamJoinedList(lastId).enqueue(loadCallback);
    }

    @Override
    public final BaseRecyclerAdapter<RangeEntry> createAdapter() {
        // Passes this activity as the item listener, so the adapter's item actions reach the
        // onItem methods below.
        return new JoinedTeamAdapter(activity, this);
    }


    /**
     * This method and each item action below have empty bodies, so long press, delete, edit, copy,
     * share, download and upload on a joined team do nothing on this screen.
     */
    public final void onItemLongClick(Object item, int position) {

    }

    @Override
    public final void onItemDelete(Object item) {

    }

    @Override
    public final void onItemEdit(Object item) {

    }

    @Override
    public final void onItemCopy(Object item) {

    }

    @Override
    public final void onItemShare(Object item) {

    }

    public final void onItemDownload(Object item) {

    }

    @Override
    public final void onItemUpload(Object item) {

    }

}
