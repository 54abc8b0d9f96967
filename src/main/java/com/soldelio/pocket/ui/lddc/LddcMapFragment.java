/*
 * Shows points on a Baidu map, each marker coloured by how recent the point's last date is, and
 * lets the user filter by year and point name. initViews wires the map and search bar to separate
 * listener classes, centres the map, and creates the data service and the three cutoff dates;
 * initData then fills in the current year and presses the search icon, so the first query runs
 * without user input. SearchClickListener clears the map and requests points,
 * PointScheduleCallback calls addMarker for each result, and MarkerClickListener opens
 * ScheduleInfoViewActivity for a tapped marker. MapStatusListener toggles the overlays list with
 * the zoom level.
 */
package com.soldelio.pocket.ui.lddc;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.widget.TitleRightTextView;
import com.soldelio.web.sdk.service.LddcDataService;

import java.util.List;

import org.joda.time.DateTime;

public final class LddcMapFragment extends TitleBackFragment {

    private static String mapStyleFile = "custom_config_dark.json";

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_main_map;
    }


    private MapView mapView;
    /**
     * Package-visible so the listener classes can reach it; it is null until initViews runs, which
     * addMarker checks for.
     */
    BaiduMap baiduMap;

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mapView = (MapView) findViewById(R.id.baidu_map_view);
        baiduMap = mapView.getMap();
        // The listeners receive this fragment and read its fields directly, so those fields must
        // be assigned before any map event or click can arrive.
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));

        listContainer = (FrameLayout) findChildView(R.id.layout_list_container);
        relativeLayout = (RelativeLayout) findChildView(R.id.relativeLayout);
        topLayout = (LinearLayout) findChildView(R.id.layout_top);
        clearTextIcon = (ImageView) findChildView(R.id.iv_clear_text);
        clearTextIcon.setOnClickListener(new ClearTextClickListener(this));
        yearText = (TextView) findChildView(R.id.tv_year);
        yearText.setOnClickListener(new YearClickListener(this));
        pointNameEdit = (EditText) findChildView(R.id.et_point_name);
        searchIcon = (ImageView) findChildView(R.id.iv_search);
        searchIcon.setOnClickListener(new SearchClickListener(this));

        // The left title view acts as back and hands control to the activity's back handling.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.getCenterTextView().setText("");
        titleBar.getCenterSubTextView().setVisibility(View.GONE);

        TitleRightTextView rightTextView = new TitleRightTextView(context);
        rightTextView.setLabel("");
        rightTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The right title view opens LddcLegendActivity.
                LddcLegendActivity.start(context);
            }
        });

        titleBar.setRightView(rightTextView);

        // Starts at defaultCenter with zoom 7; MapStatusListener shows overlays only above zoom 7,
        // so at this starting zoom they are hidden whenever a status change finishes.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(defaultCenter).zoom(7f);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.setMapStatus(update);

        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

        dataService = ApiServices.createLddcDataService();

        // Cutoffs are computed once, when the views are built, and PointScheduleCallback compares
        // each point's last date with them; a screen kept open for days keeps the old cutoffs. For
        // example, built on the 15th, monthAgo is the 15th of the previous month.
        weekAgo = new DateTime().minusWeeks(1);
        twoWeeksAgo = new DateTime().minusWeeks(2);
        monthAgo = new DateTime().minusMonths(1);
    }

    DateTime weekAgo;
    DateTime twoWeeksAgo;
    DateTime monthAgo;

    /**
     * Shared with SearchClickListener, which sends the point query through it.
     */
    LddcDataService dataService;

    /**
     * Package-visible because the year and search listeners read and write these fields directly.
     */
    TextView yearText;
    EditText pointNameEdit;
    private FrameLayout listContainer;
    private RelativeLayout relativeLayout;
    private LinearLayout topLayout;
    private ImageView clearTextIcon;
    private ImageView searchIcon;

    @Override
    public void initData() {
        // Defaults the year filter to the current year, then runs the first search by pressing the
        // search icon, taking the same path as a user tap.
        yearText.setText(String.valueOf(new DateTime().getYear()));
        searchIcon.performClick();
    }

    private SensorManager sensorManager;
    private List<Overlay> overlays;

    /**
     * Sets visibility on every overlay in the list; returns without effect when the list is null
     * or empty.
     */
    void setOverlaysVisible(boolean visible) {
        if (overlays == null || overlays.size() <= 0)
            return;

        for (Overlay overlay : overlays) {
            overlay.setVisible(visible);
        }
    }

    /**
     * Starting map centre, given as latitude then longitude.
     */
    private LatLng defaultCenter = new LatLng(39.752309, 116.293783);

    /**
     * Marker icons chosen by PointScheduleCallback: normal when a point has no last date, then
     * red, green, blue and purple for progressively older dates.
     */
    BitmapDescriptor normalMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_location_on_black_24dp);
    BitmapDescriptor redMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_location_on_red_400_24dp);
    BitmapDescriptor greenMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_location_on_green_a700_24dp);
    BitmapDescriptor blueMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_location_on_blue_400_24dp);
    BitmapDescriptor purpleMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_location_on_purple_400_24dp);

    /**
     * Adds one marker at the given coordinates and does nothing before the map exists. The id goes
     * into the marker's extra bundle under the same key MarkerClickListener reads back, so both
     * sides must change together.
     */
    void addMarker(double latitude, double longitude, BitmapDescriptor icon, String imageId) {
        if (baiduMap == null)
            return;

        LatLng latLng = new LatLng(latitude, longitude);
        Bundle bundle = new Bundle();
        bundle.putString("", imageId);

        MarkerOptions option = new MarkerOptions()
                .position(latLng)  //设置marker的位置
                .icon(icon) //设置marker图标
                .extraInfo(bundle)
                .perspective(true);

        //在地图上添加marker，并显示
        baiduMap.addOverlay(option);
    }
}
