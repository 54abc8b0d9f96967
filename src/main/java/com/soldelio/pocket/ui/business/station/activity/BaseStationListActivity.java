/*
 * Base for station list screens: it reads the project, route, data round and monitor item type
 * from the intent and asks for external storage permissions on Android 6.0 and later. It forwards
 * both dialog results and activity results to the station list fragment. Subclasses must set
 * stationFragment before any result arrives, because both forwarding methods dereference it
 * without a null check.
 */
package com.soldelio.pocket.ui.business.station.activity;

import io.reactivex.Observer;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.business.station.fragment.StationListFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

public abstract class BaseStationListActivity extends BlankPagerActivity {


    @Nullable
    protected ProjectEntity project;
    @Nullable
    protected Route route;
    @Nullable
    protected RouteDataRound routeDataRound;

    @Nullable
    protected String routeName, monitorItemType;


    @Override
    public final boolean checkIntent(Bundle bundle) {
        project = getParcelableExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
        route = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        routeDataRound = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");

        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

        // routeName stays null when no route extra was passed.
        if (route != null) {
            routeName = route.name;
        }


        return super.checkIntent(bundle);
    }

    @Override
    public void initViews() {
        super.initViews();


        try {

            permissionRequester = new RxPermissions(this);

            // Runtime permission requests apply from API 23; older versions skip the request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // RxPermissions emits a single Boolean that is true only when every listed
                // permission is granted; false shows the denial toast, while an error is logged
                // and shows a separate toast.
                permissionRequester.request(permissions).subscribe(new Observer<Boolean>() {

                    @Override
                    public void onError(Throwable throwable) {
                        Log2.logException(throwable);
                        ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage_exception));
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        boolean granted = aBoolean;
                        if (!granted) {
                            ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }
                });

            }

        } catch (Exception ex) {
            // A failure while setting up the request is logged, and the screen carries on without
            // the permission check.
            Log2.logException(ex);
        }

    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Bundle data) {
        stationFragment.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        stationFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    protected StationListFragment stationFragment;

    /**
     * The permissions requested together in initViews.
     */
    protected String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    protected RxPermissions permissionRequester;
}
