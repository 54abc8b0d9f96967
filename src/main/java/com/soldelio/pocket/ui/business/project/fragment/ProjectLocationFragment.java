/*
 * Shows a Baidu map where the user long-presses to pick a project location, then saves it to the
 * server for projectId. initViews sets up the title bar, map, search header and long-press marker,
 * then requests location permissions. PermissionCallback starts the LocationClient, whose fixes
 * arrive in LocationReceiver; together with compass readings from onSensorChanged, they redraw the
 * user's location dot. latitude, longitude, accuracy and direction are shared by both paths, so
 * each rebuilt MyLocationData carries the latest of each. The sensor listener is registered in
 * onResume and removed in onPause, and onDestroy releases the save request, location client and
 * map.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.widget.TitleRightTextView;
import com.soldelio.web.sdk.project.UpdateProjectLocation;
import com.luck.picture.lib.permissions.RxPermissions;

public final class ProjectLocationFragment extends TitleBackFragment implements SensorEventListener {
    private RelativeLayout mapContainer;
    private MapView mapView;
    BaiduMap baiduMap;
    private LinearLayout topLayout;
    LinearLayout topContainer;
    SearchHeaderView searchHeaderView;
    private ImageView searchIcon;
    private SensorManager sensorManager;
    /**
     * Holds the last applied sensor reading, so the location layer is rebuilt only when a new
     * reading differs from it by more than one degree.
     */
    private Double lastSensorValue = 0.0;
    private int direction = 0;
    private MyLocationData locationData;
    private float accuracy;
    private MyLocationConfiguration.LocationMode locationMode;
    private RxPermissions rxPermissions;
    /**
     * Last fix written by LocationReceiver and read by PermissionCallback and the sensor handler;
     * both stay 0.0 until a fix arrives.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Cleared by the first accepted fix, so the camera animates to the user only once; later fixes
     * only move the location dot.
     */
    boolean firstLocate = true;
    /**
     * Public, and registered on the LocationClient by PermissionCallback.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    LocationClient locationClient;
    BitmapDescriptor markerIcon;
    /**
     * Initial camera target at zoom 17, shown until the first fix moves the camera.
     */
    private LatLng defaultLatLng = new LatLng(39.752309, 116.293783);
    /**
     * Set by the long-press handler; it stays null until the user picks a point, and while null,
     * saving is refused.
     */
    LatLng selectedLatLng;

    /**
     * 定位使用的权限
     */
    private String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * When false, LocationReceiver keeps only readings whose location type is 20; when true, every
     * non-null reading is used.
     */
    Boolean gpsOnly = true;
    public String projectId;
    /**
     * Holds the save request's subscription so onDestroy can dispose it and no callbacks run after
     * the screen is gone.
     */
    private final io.reactivex.disposables.CompositeDisposable saveDisposables =
            new io.reactivex.disposables.CompositeDisposable();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_project_map;
    }

    /**
     * Turns each LocationClient fix into data for the map's location layer, combining the fix with
     * the latest compass direction.
     */
    public final class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView is set to null in onDestroy, so fixes that arrive after destruction are
            // dropped here.
            if (location == null || mapView == null) return;
            if (gpsOnly.equals(false)) {
                if (location.getLocType() != 20) {
                    return;
                }
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Stored so onSensorChanged can rebuild the location data with the same radius when
            // only the heading changes.
            accuracy = location.getRadius();
            locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(direction)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locationData);
            if (firstLocate) {
                firstLocate = false;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.getCenterTextView().setText("汇报项目位置");
        titleBar.getCenterSubTextView().setText("长按屏幕，设定项目位置");

        TitleRightTextView rightView = new TitleRightTextView(context);
        // The debounced save requires a long-pressed point and sends projectId with that point's
        // latitude and longitude.
        rightView.setText(getString(R.string.save)).onClick(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (selectedLatLng == null) {
                    ToastUtils.showLong(R.string.toast_please_select);
                    return;
                }
                UpdateProjectLocation updateProjectLocation = new UpdateProjectLocation
                        (projectId, selectedLatLng.latitude, selectedLatLng.longitude);
                // The request runs on the io scheduler, and its result is handled on the main
                // thread, where toasts and finish are allowed.
                updateProjectLocation.call()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onError(Throwable throwable) {
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }

                            @Override
                            public void onNext(Object o) {
                                // Only a successful response whose data is Boolean TRUE closes the
                                // screen; any other response leaves it open without a message.
                                ApiResponse booleanApiResponse = (ApiResponse) o;
                                if (booleanApiResponse.isSuccess()) {
                                    Boolean updated = (Boolean) booleanApiResponse.data;
                                    if (Boolean.TRUE.equals(updated)) {
                                        ToastUtils.showLong(R.string.success);
                                        // The activity can be gone by the time the response
                                        // arrives, so finish is skipped in that case.
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                saveDisposables.add(disposable);
                            }
                        });
            }
        });
        titleBar.setRightView(rightView);

        mapContainer = (RelativeLayout) findViewById(R.id.relativeLayout);
        mapView = (MapView) findViewById(R.id.baidu_map_view);
        baiduMap = mapView.getMap();
        topLayout = findChildView(R.id.layout_top);
        topContainer = findChildView(R.id.top_container);
        searchIcon = findChildView(R.id.iv_search);
        searchIcon.setOnClickListener(new SearchClickListener(this));
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));

        // The header is built once and reused: SearchClickListener attaches it to topContainer and
        // CloseClickListener hides it.
        searchHeaderView = new SearchHeaderView(context, baiduMap);
        searchHeaderView.getBtnClose().setOnClickListener(new CloseClickListener(this));

        MapStatus.Builder builder = new MapStatus.Builder();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        builder.target(defaultLatLng).zoom(17.0f);
        MapStatusUpdate mapStatusUpdate =
                MapStatusUpdateFactory.newMapStatus(builder.build());

        // Before any fix is known, the camera starts at defaultLatLng with zoom 17.
        baiduMap.setMapStatus(mapStatusUpdate);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        markerIcon = null;
        // The true argument enables direction display, so the heading taken from the sensor is
        // drawn on the dot.
        baiduMap.setMyLocationConfiguration(new
                MyLocationConfiguration(locationMode, true, markerIcon));

        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // clear removes every overlay, so the map shows at most one marker, the latest
                // pick.
                baiduMap.clear();
                selectedLatLng = latLng;
                if (baiduMap != null) {
                    LatLng point = new LatLng(latLng.latitude, latLng.longitude);
                    //构建Marker图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka);
                    //构建MarkerOption，用于在地图上添加Marker
                    MarkerOptions option = new MarkerOptions()
                            .position(point)
                            .icon(bitmap);
                    //在地图上添加Marker，并显示
                    baiduMap.addOverlay(option);
                }
            }
        });

        // requestEach emits one result per permission, so PermissionCallback runs once for each of
        // the three entries in requiredPermissions.
        rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEach(requiredPermissions)
                .subscribe(new PermissionCallback(this));
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Example: the last applied value is 10.0. A reading of 10.8 differs by 0.8 and is
        // ignored; a reading of 11.5 differs by 1.5, so direction becomes 11 after the int cast
        // truncates.
        if (Math.abs(x - lastSensorValue) > 1.0) {
            direction = (int) x;
            // 构造定位数据
            locationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(direction)
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            // 设置定位数据
            baiduMap.setMyLocationData(locationData);
            // Updated only when applied, so a slow drift still adds up past one degree.
            lastSensorValue = x;
        }
    }

    @Override
    public void onPause() {
        // This pairs with the registration in onResume, so compass updates stop while the fragment
        // is paused.
        sensorManager.unregisterListener(this);
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // MapView needs the fragment's lifecycle forwarded to it: onResume here, and onPause and
        // onDestroy in their matching callbacks.
        mapView.onResume();
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Disposed first, so a pending save response cannot show a toast or finish the activity
        // after destruction.
        saveDisposables.dispose();
        if (locationClient != null) {
            locationClient.stop();
        }
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
