/*
 * Runs the screen for an automatic total-station survey. On view setup it binds the device
 * manager's Bluetooth link, routing replies and connection events back to this fragment. It also
 * wires the screen's buttons either to abstract handlers that subclasses supply or to shared
 * actions. The main shared action is saveCalculatedPoints. It turns observed points into local
 * coordinates around the station and adjusts them with TotalStationHelper.adjustTraverse against
 * known coordinates and heights. It then converts the result back to angles and distances, writes
 * them onto the points not at status 1, refreshes the list and saves. A dialog result with request
 * code 55 closes the host activity with RESULT_OK.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.google.common.collect.Iterables;
import com.google.common.base.Strings;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.geodesy.adjust.CacheManager;
import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.geodesy.adjust.Point3D;
import com.soldelio.geodesy.adjust.PointSet;
import com.soldelio.geodesy.adjust.ValueTable;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.ui.totalstation.measure.BaseStudyFragment;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Subclasses supply the six abstract click handlers below; station, points, adapter, preferences
 * and the buttons are used here without being declared in this class.
 */
public abstract class BaseSurveyPrefFragment extends BaseStudyFragment implements StartCallback, ResultListener, OnUiListener {

    @Override
    public void initViews(View rootView) {
        try {
            super.initViews(rootView);
            preferences = PocketHub.getDeviceManager(getContext());
            // A separate try makes a Bluetooth setup failure only a log entry, so the button
            // wiring below still runs.
            try {
                // When Bluetooth is unavailable only a toast is shown and no listeners are
                // installed, so no instrument replies ever reach onBluetoothData.
                if (!preferences.isAvailable()) {
                    ToastUtils.showLong(R.string.bluetooth_not_available);
                } else {
                    BluetoothBinder.bind(preferences, getContext());
                    // Both listeners keep a reference to this fragment: data goes to
                    // onBluetoothData, and connection events raise toasts and the lost-connection
                    // dialog.
                    preferences.dataListener = new DataReceiverListener(this);
                    preferences.connectionListener = new ConnectionStateListener(this);
                }
            } catch (Exception e) {
                Log2.logException(e);
            }
            // DebouncingOnClickListener ignores further taps until its reset, posted on the view,
            // has run, so a double tap starts an action only once.
            this.surveyButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    refreshToleranceSummary();
                }
            });
            this.atrSearchButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    onStationMethodClick();
                }
            });
            this.laserOffButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    onRecordClick();
                }
            });
            this.laserOnButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    onStationCoordinateClick();
                }
            });

            this.autoSurveyButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    checkAndFinish();
                }
            });
            this.atrSearchSuperButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    onDeleteStationCoordinateClick();
                }
            });
            this.rotate180Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    onToleranceSettingClick();
                }
            });

            // calcButton and calc7Button run the same calculation and differ only in the flag,
            // which is passed unchanged to adjustTraverse as goodsurv.
            this.calcButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    saveCalculatedPoints(true);
                }
            });

            this.calc7Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    saveCalculatedPoints(false);
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    protected abstract void refreshToleranceSummary();

    protected abstract void onStationMethodClick();

    protected abstract void onRecordClick();

    protected abstract void onStationCoordinateClick();

    protected abstract void onDeleteStationCoordinateClick();

    protected abstract void onToleranceSettingClick();


    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Cancelled or failed results are dropped here, so the superclass never sees them for any
        // request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            // Request 55 finishes the host activity with RESULT_OK and an empty intent; every
            // other code goes to the superclass.
            if (requestCode == 55) {
                try {
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } catch (Exception e) {
                    Log2.logException(e);
                }
            } else {
                super.onDialogResult(requestCode, resultCode, data);
            }
        } catch (NumberFormatException ex) {
            Log2.logException(ex);
        }
    }

    public final String translate(String pairName) {
        // The label is looked up in errorMap through TotalStationHelper.
        return TotalStationHelper.lookupPairLabel(errorMap, pairName);
    }

    /**
     * 计算所有未计算的点位
     */
    protected final void saveCalculatedPoints(final Boolean goodsurv) {
        // Any exception during the calculation is logged and reported with a toast, and the
        // adapter refresh and saveData are then skipped.
        try {
            List<StationPoint> unmeasuredPoints = Lists.newArrayList();

            PointSet pointSet = new PointSet();

            ValueTable valueTable = new ValueTable();

            String stationPointName = "";

            // The station key prefers photo over name and stays an empty string when both are
            // empty; the same key names the origin point and is skipped in the adjusted output.
            if (!Strings.isNullOrEmpty(station.photo)) {
                stationPointName = station.photo;
            } else if (!Strings.isNullOrEmpty(station.name)) {
                stationPointName = station.name;
            }

            // The station's sourceX is entered as its value, with 0.0 used when it is null.
            valueTable.putValue(stationPointName, station.sourceX == null ? 0.0 : station.sourceX);

            for (final StationPoint point : points) {
                // Only points with all three corrected coordinates become known points for the
                // adjustment.
                if (point.corrNorth != null && point.corrEast != null && point.corrHeight != null) {
                    Point3D point3D = new Point3D(point.pointName, point.corrNorth, point.corrEast, point.corrHeight);

                    pointSet.addPoint(point3D);
                }
                // Each point's pointHeight is entered, whether or not the point has known
                // coordinates.
                valueTable.putValue(point.pointName, point.pointHeight);

                // Only status-1 points with a horizontal angle, a vertical angle and a slope
                // distance are used as observations; all other points take no part in the
                // adjustment.
                if (point.resultStatus == 1 &&
                        point.horizontalAngle != null &&
                        point.verticalAngle != null &&
                        point.slopeDistance != null
                        ) {
                    unmeasuredPoints.add(point);
                }
            }
            new CacheManager();

            final List<StationPoint> calculatedPoints = Lists.newArrayList();
            Lists.newArrayList();

            PointSet rawPoints = new PointSet();
            // The station sits at the origin, so every observed point below is placed relative to
            // it.
            rawPoints.addPoint(new Point3D(stationPointName, 0.0, 0.0, 0.0));
            for (StationPoint point : unmeasuredPoints) {
                Double hz = CoordUtil.radiansToDegrees(point.horizontalAngle);
                Double v  = CoordUtil.radiansToDegrees(point.verticalAngle);
                Double length = point.slopeDistance;
                double horizontal = hz;
                double distance = length;
                double vertical = v;
                // polar observation to local rectangular coordinates around the station
                Point3D p = new Point3D();
                p.easting = Math.sin(vertical) * distance * Math.cos(horizontal);
                p.northing = Math.sin(vertical) * distance * Math.sin(horizontal);
                p.height = distance * Math.cos(vertical);
                p.name = point.pointName;
                rawPoints.addPoint(p);
            }

            // The adjusted set comes back with the station entry in it, which the check below
            // skips.
            for (Point3D item : TotalStationHelper.adjustTraverse(rawPoints, pointSet, valueTable, goodsurv).points) {

                if (item.name.equals(stationPointName)) {
                    continue;
                }

                // rectangular coordinates back to horizontal angle, zenith angle and slope distance
                Point3D polar = new Point3D();
                // The horizontal angle is the azimuth from the origin to the adjusted point. The
                // vertical angle is π/2 minus asin(height / magnitude). For example, height 0
                // gives π/2 and height equal to the magnitude gives 0, before both are converted
                // by fromRadians. A point at the origin gives 0/0, which is NaN.
                Double hz = GeoMath.fromRadians(Double.valueOf(GeoMath.azimuth(new Point3D(0.0, 0.0, 0.0), item)));
                Double v = GeoMath.fromRadians(Double.valueOf(GeoMath.PI / 2.0
                        - Math.asin(item.height / item.magnitude())));
                Double length = item.magnitude();
                // The Point3D fields are reused as a polar triple: easting holds the horizontal
                // angle, northing the vertical angle and height the slope distance.
                polar.easting = hz;
                polar.northing = v;
                polar.height = length;
                polar.name = item.name;

                // horizontalDistance is the length of the item's easting and northing, so the copy
                // below passes on the computed value.
                StationPoint newpoint = new StationPoint();
                newpoint.pointName = item.name;
                newpoint.horizontalAngle = polar.easting;
                newpoint.verticalAngle = polar.northing;
                newpoint.slopeDistance = polar.height;
                // For example, easting 3 and northing 4 give 5.
                newpoint.horizontalDistance = Math.hypot(item.easting, item.northing);

                calculatedPoints.add(newpoint);
            }


            // The second pass writes results only onto points that are not at status 1, so the
            // observed points keep their own readings.
            for (final StationPoint point : points) {

                if (point == null || point.resultStatus == 1) {
                    continue;
                }
                // Iterables.find returns the first calculated point whose name matches ignoring
                // case, or null when none does; an unmatched point is left as it was.
                StationPoint item = Iterables.find(calculatedPoints, new Predicate<StationPoint>() {
                    @Override
                    public boolean apply(StationPoint pa) {
                        return pa.pointName.equalsIgnoreCase(point.pointName);
                    }
                }, null);

                if (item == null) {
                    continue;
                }

                point.horizontalAngle = item.horizontalAngle;
                point.verticalAngle = item.verticalAngle;
                point.horizontalDistance = item.horizontalDistance;
                point.slopeDistance = item.slopeDistance;

                // Status 2 marks a point whose values came from the adjustment.
                point.resultStatus = 2;
            }

            // The list is rebuilt from the updated points before saveData stores them.
            adapter.clear();
            adapter.addAll(points);
            adapter.notifyDataSetChanged();

            saveData();

        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(R.string.exception);
        }
    }


    /** The instrument is connected: the listener has told the user; the screen goes on as it is. */
    final void onBluetoothConnected() {
    }

    /** A reply of the instrument, its text and its hex, goes to the screen's reply handler. */
    final void onBluetoothData(String text, String hex) {
        onResult(text, hex);
    }
}
