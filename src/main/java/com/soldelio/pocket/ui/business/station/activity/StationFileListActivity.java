/*
 * Lists local attachment files for a route round. initViews reads the project, route, round and
 * monitor item type from the intent and shows a LocalFileFragment holding the round. On Android
 * 6.0 and later it also asks for storage read and write permissions. Dialog results are forwarded
 * to that fragment, and event codes 13, 48 and 55 close the screen, repost the code as a typed
 * event, or put the file fragment back in the container. createIntent builds the matching starting
 * Intent.
 */
package com.soldelio.pocket.ui.business.station.activity;

import io.reactivex.Observer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.level.LocalFileFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class StationFileListActivity extends BlankPagerActivity {
    /**
     * Both storage permissions are asked for together in one RxPermissions request.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    RxPermissions rxPermissions;
    LocalFileFragment fileFragment;
    RouteDataRound roundData;
    private ProjectEntity project;


    private String monitorItemType;

    private Route route;
    private String routeName;


    /**
     * Extras are written under the same keys that initViews reads back with getExtra and
     * getStringExtra.
     */
    public static Intent createIntent(Context context, ProjectEntity project, Route route, RouteDataRound routeDataRound,
                                      String monitorItemType, Boolean isLocal) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(StationFileListActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent.putExtra("IS_LOCAL", isLocal)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // Any exception while reading extras, building the fragment or requesting permissions is
        // only logged; no toast is shown.
        try {
            project = getExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            route = getExtra("com.soldelio.pocket.standard.extra.ROUTE");
            roundData = getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");

            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

            if (route != null) {
                this.routeName = route.name;
            }
            // The fragment is created and given the round before its title is set and it is placed
            // in the container.
            initFileFragment();

            fileFragment.setTitle2(getString(R.string.attachment_title));
            replaceFragment(R.id.container, fileFragment);

            rxPermissions = new RxPermissions(this);


            // storage permissions must be requested at runtime from Android 6.0 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rxPermissions.request(permissions)
                        .subscribe(new Observer() {
                            @Override
                            public final void onNext(Object value) {
                                // RxPermissions emits one Boolean that is true only when every
                                // requested permission was granted. A false value shows a toast
                                // but leaves the file list in place.
                                if (!(Boolean) value) {
                                    ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage));
                                }
                            }

                            @Override
                            public final void onError(Throwable e) {
                                // An error in the permission stream is logged and reported with
                                // its own toast, separate from the denial toast.
                                Log2.logException(e);
                                ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage_exception));
                            }

                            @Override
                            public final void onComplete() {
                            }

                            @Override
                            public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            }
                        });

            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Shared by initViews and the code-48 event, so both build the fragment the same way with only
     * the round set.
     */
    private void initFileFragment() {
        fileFragment = new LocalFileFragment();
        fileFragment.routeDataRound = roundData;

    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Bundle extras) {
        // Results arrive with their extras Bundle and go to the file fragment's onDialogResult.
        fileFragment.onDialogResult(requestCode, resultCode, extras);
    }


    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // A typed event 55 closes this screen; other typed codes are ignored.
        if (event.code == 55) {
            this.finish();
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Code 13 is reposted as typed event 13 with no data, and then this screen finishes.
        if (event.code == 13) {
            EventPoster.postTypedWithData(13, null);

            finish();
            return;
        }

        // Code 55 is only reposted as a typed event; this handler does not finish the screen
        // itself.
        if (event.code == 55) {
            EventPoster.postTypedWithData(55, null);
            return;
        }

        if (event.code == 48) {
            // Code 48 reuses the existing fragment and builds a fresh one only if none exists,
            // then shows it again.
            if (fileFragment == null) {
                initFileFragment();
            }

            replaceFragment(R.id.container, fileFragment);
            return;
        }

    }

}
