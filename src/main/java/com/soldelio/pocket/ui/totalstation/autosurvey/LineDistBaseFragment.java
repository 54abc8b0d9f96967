/*
 * Base screen that measures a distance between two points with a total station over Bluetooth and
 * keeps a small series of such distances for one survey station. Subclasses start each point
 * measurement in onLine1Selected/onLine2Selected; a ResultUpdater then writes the point into the
 * first/second fields and shows their computed distance in lineDist. The add button commits that
 * distance into one of four slots, which saveLines persists as SurveyStation.distances and
 * averageDistance, and updateStats compares their mean against calcDelta, a value derived from the
 * station's recorded _A/_B observations. The saved copies of both points let the aim buttons turn
 * the instrument back to them. setSurveyStation must be called before initViews, which reads the
 * station to restore the slots.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.instrument.station.command.motor.TurnToPositionCommand;
import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.geodesy.adjust.Point3D;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.StationReports;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.callback.ToggleListener;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.totalstation.widget.LaserButtonsHolder;
import com.soldelio.pocket.ui.totalstation.widget.ReflectorHolder;
import com.soldelio.pocket.util.ByteUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Subclasses supply the measuring steps (onLine1Selected, onLine2Selected, onShow, onHide) and the
 * callback methods; this class owns the layout, the four-slot distance series and its statistics.
 */
public abstract class LineDistBaseFragment extends TitleBackFragment implements
        StartCallback, ResultListener, ToggleListener, OnUiListener {

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_totalstation_connect_line_dist;
    }

    /**
     * Shared device manager; initArguments installs this fragment's data and connection listeners
     * on it.
     */
    public BluetoothManager bluetooth;
    /**
     * Kept so onDestroy can tell whether the manager still holds this fragment's listeners before
     * clearing them.
     */
    private BluetoothManager.BluetoothDataListener ownDataListener;
    private BluetoothManager.ConnectionListener ownConnectionListener;

    protected SurveyStation surveyStation;
    public final void setSurveyStation(SurveyStation record) {
        surveyStation = record;
    }

    protected com.google.common.collect.ImmutableMap<String, ParcelablePair> pointsA;
    public com.google.common.collect.ImmutableMap<String, ParcelablePair> pointsB;

    protected ParcelablePair selectedPair;
    protected LaserButtonsHolder panelWidget;
    protected ReflectorHolder lineWidget;

    protected TextView pointText;
    protected TextView pointLabel;
    protected TextView reasonText;
    public TextView edmTipText, edmSetText;
    public TextView prismSetText;
    public TextView message;
    protected Button surveyLine1Button, surveyLine2Button, lineOkAddButton;

    protected Button aimLine1Button,aimLine2Button;

    protected TextView lineDist;
    protected TextView line1Text;
    protected TextView line2Text;

    protected TextView lineDist1;
    protected TextView lineDist2;
    protected TextView lineDist3;
    protected TextView lineDist4;

    protected TextView lineStatic11;
    protected TextView lineStatic12;

    protected Button clearLine12Button;
    protected Button clearButton;
    protected Button only2Button;
    protected Button only3Button;

    protected LinearLayout messageLayout;
    /**
     * Flipped by showPanel and hidePanel as the notification buttons are swapped.
     */
    protected Boolean panelVisible = true;
    protected TextView angleRText;
    public int mode = 0;
    public int precision = 3;
    public int maxSpreadMm = 500;
    public int sampleInterval = 200;
    protected boolean aimEnabled = true; // whether the aim buttons are enabled after a point is measured
    public final void setAimEnabled(boolean enabled) { this.aimEnabled = enabled; }

    protected TotalStationRecordEntityDao recordDao;
    protected SurveyStationPointDao surveyStationPointDao;
    protected SurveyStationDao surveyStationDao;

    /**
     * NaN until calcDeltaFromRecords finds both an _A and a _B record; updateStats shows the Δ
     * lines only when it is a positive number.
     */
    protected Double calcDelta = Double.NaN;
    //分别保存最近一次测量的坐标
    Double firstX  = Double.NaN;
    Double firstY  = Double.NaN;
    Double firstZ  = Double.NaN;
    Double secondX  = Double.NaN;
    Double secondY  = Double.NaN;
    Double secondZ  = Double.NaN;

    //分别保存两个点的坐标，供照准按钮使用
    Double savedFirstX  = Double.NaN;
    Double savedFirstY  = Double.NaN;
    Double savedFirstZ  = Double.NaN;
    Double savedSecondX  = Double.NaN;
    Double savedSecondY  = Double.NaN;
    Double savedSecondZ  = Double.NaN;
    @Override
    public void initArguments(Bundle args) {
        try{
            // The DAO and Bluetooth lookups must succeed before the listeners below are installed;
            // any failure is logged and the rest of setup, including super.initArguments, is
            // skipped.
            bluetooth = PocketHub.getDeviceManager(getContext());
            recordDao = PocketHub.getEntityDao(context).recordDao;
            surveyStationPointDao = PocketHub.getEntityDao(context).stationPointDao;
            surveyStationDao = PocketHub.getEntityDao(context).stationDao;

            PreferenceManager.getDefaultSharedPreferences(getContext());

            // Incoming Bluetooth data is decoded to text, stored with its tag in the Credentials
            // fields, and passed to onResult as (tag, text).
            bluetooth.dataListener = new BluetoothManager.BluetoothDataListener() {
                @Override
                public void onDataReceived(byte[] data, String tag) {
                    Credentials.appSecret = ByteUtils.toText(data);
                    Credentials.appKey = tag;
                    LineDistBaseFragment.this.onResult(Credentials.appKey,
                            Credentials.appSecret);
                }
            };

            // Losing or failing the connection clears the current entity held by PocketHub and
            // shows the lost-connection dialog.
            bluetooth.connectionListener = new BluetoothManager.ConnectionListener() {
                @Override
                public void onError(String title, String message) {
                    Toast.makeText(getContext(), getString(R.string.bluetooth_has_connected_to)+title+"\n"+message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConnectionLost() {
                    Toast.makeText(getContext(), R.string.bluetooth_connect_lost, Toast.LENGTH_SHORT).show();
                    TotalStationHelper.showBluetoothLostDialog(getActivity());
                    PocketHub.setCurrentEntity(null);
                }

                @Override
                public void onConnectFailed() {
                    Toast.makeText(getContext(), R.string.bluetooth_cannot_connect, Toast.LENGTH_SHORT).show();
                    TotalStationHelper.showBluetoothLostDialog(getActivity());
                    PocketHub.setCurrentEntity(null);
                }
            };
            // Recorded after assignment so onDestroy can compare by identity.
            ownDataListener = bluetooth.dataListener;
            ownConnectionListener = bluetooth.connectionListener;
            super.initArguments(args);
        }catch (Exception ex){
            Log2.logException(ex);
        }
    }

    @Override
    public void initViews(View view) {
        try{
            super.initViews(view);

            // Wires the laser panel: its off and on buttons call onHide and onShow in the
            // subclass, and the notification buttons swap which panel control is visible.
            this.panelWidget = new LaserButtonsHolder(view);
            panelWidget.setTurnOffLaserClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    turnOffLaser();
                }
            }).setTurnOnLaserClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    turnOnLaser();
                }
            }).setNotificationsActiveClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showPanel();
                }
            }).setNotificationsOffClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    hidePanel();
                }
            });

            edmSetText = (TextView)findChildView(R.id.tv_edm_set);
            prismSetText = (TextView)findChildView(R.id.tv_prism_set);
            message = (TextView)findChildView(R.id.tv_message);

            surveyLine1Button = (Button) findChildView(R.id.btn_survey_line1);

            pointText = (TextView) findChildView(R.id.tv_point);
            pointText.setVisibility(View.GONE);
            pointLabel = (TextView) findChildView(R.id.tv_point_label);
            pointLabel.setVisibility(View.GONE);
            reasonText = (TextView) findChildView(R.id.tv_reason);
            edmTipText = (TextView)findChildView(R.id.tv_edm_tip);

            edmSetText = (TextView)findChildView(R.id.tv_edm_set);
            prismSetText = (TextView)findChildView(R.id.tv_prism_set);
            message = (TextView)findChildView(R.id.tv_message);
            messageLayout = (LinearLayout)findChildView(R.id.ll_message);
            // Blanks the distance and shows a placeholder in the first point's field before the
            // subclass starts measuring it.
            surveyLine1Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showMeasuring(1);
                    onLine1Selected();

                }
            });


            surveyLine2Button = (Button) findChildView(R.id.btn_survey_line2);
            surveyLine2Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showMeasuring(2);
                    onLine2Selected();
                }
            });


            lineOkAddButton = (Button) findChildView(R.id.btn_line_ok_add);
            lineDist = (TextView) findChildView(R.id.tv_line_dist);
            lineDist1 = (TextView) findChildView(R.id.tv_line_dist1);
            lineDist2 = (TextView) findChildView(R.id.tv_line_dist2);
            lineDist3 = (TextView) findChildView(R.id.tv_line_dist3);
            lineDist4 = (TextView) findChildView(R.id.tv_line_dist4);
            angleRText = (TextView) findChildView(R.id.tv_angle_r);


            lineStatic11 = (TextView) findChildView(R.id.tv_line_static11);
            lineStatic12 = (TextView) findChildView(R.id.tv_line_static12);

            aimLine1Button = (Button) findChildView(R.id.btn_aim_line1);
            // Turns the instrument to the stored first point; sendPoint does nothing while that
            // point is NaN.
            aimLine1Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // send the stored first point to the station
                    sendPoint(1);
                    updateButtons(1);
                }
            });
            aimLine2Button = (Button) findChildView(R.id.btn_aim_line2);
            aimLine2Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // send the stored second point to the station
                    sendPoint(2);
                    updateButtons(2);
                }
            });

            only2Button = (Button) findChildView(R.id.btn_only2);
            // Keeps only the two samples closest to the running mean, then refreshes the
            // statistics.
            only2Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    trimToCount(2);
                    updateStats();
                }
            });
            only3Button = (Button) findChildView(R.id.btn_only3);
            only3Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    trimToCount(3);
                    updateStats();
                }
            });
            clearLine12Button = (Button) findChildView(R.id.btn_clear_line12);
            // Unlike resetValues alone, this also forgets the saved points, so the aim buttons
            // have nothing to send.
            clearLine12Button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    resetValues();
                    savedFirstX  = Double.NaN;
                    savedFirstY  = Double.NaN;
                    savedFirstZ  = Double.NaN;
                    savedSecondX  = Double.NaN;
                    savedSecondY  = Double.NaN;
                    savedSecondZ  = Double.NaN;

                }
            });

            clearButton = (Button) findChildView(R.id.btn_clear);
            // Empties all four slots and then saves, which writes an empty distances string and a
            // null averageDistance.
            clearButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    lineDist1.setText("");
                    lineDist2.setText("");
                    lineDist3.setText("");
                    lineDist4.setText("");
                    lineStatic11.setText("");
                    saveLines();
                }
            });
            line1Text = (TextView) findChildView(R.id.tv_line1);
            line2Text = (TextView) findChildView(R.id.tv_line2);
            lineWidget = new ReflectorHolder(view);
            lineWidget.setReflectorClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                }
            });


            // Trimming to three first guarantees a free slot, so commitDistance never drops the
            // new distance because all four are full.
            lineOkAddButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // keep at most three measurements
                    trimToCount(3);
                    commitDistance();
                    updateStats();
                }
            });
            // disable send buttons until points are measured
            aimLine1Button.setEnabled(false);
            aimLine2Button.setEnabled(false);

            // restore saved line measurements if any
            String saved = surveyStation.distances == null ? "" : surveyStation.distances;
            String[] parts = saved.split(",");
            if (parts.length > 0) lineDist1.setText(parts[0]);
            if (parts.length > 1) lineDist2.setText(parts[1]);
            if (parts.length > 2) lineDist3.setText(parts[2]);
            if (parts.length > 3) lineDist4.setText(parts[3]);
            // calculate Δ from recorded points
            calcDelta = this.calcDeltaFromRecords();
            updateStats();
        }catch (Exception ex){
            Log2.logException(ex);
        }
    }


    /**
     * Copies the current distance into the first empty slot of four, clears the current
     * measurement and persists the series.
     */
    public final void commitDistance(){
        try{
            // Nothing is committed while no distance has been computed.
            if(lineDist.getText() == null || lineDist.getText().toString().trim().length() <= 0)
                return;

            if(com.google.common.base.Strings.isNullOrEmpty(lineDist1.getText().toString())){
                lineDist1.setText(lineDist.getText());
            }else if(com.google.common.base.Strings.isNullOrEmpty(lineDist2.getText().toString())){
                lineDist2.setText(lineDist.getText());
            }else if(com.google.common.base.Strings.isNullOrEmpty(lineDist3.getText().toString())){
                lineDist3.setText(lineDist.getText());
            }else if(com.google.common.base.Strings.isNullOrEmpty(lineDist4.getText().toString())){
                lineDist4.setText(lineDist.getText());
            }
            resetValues();
            saveLines();
        }catch (Exception ex){
            Log2.logException(ex);
        }
    }

    /**
     * Clears only the current pair of points and the displayed distance; the saved copies used by
     * the aim buttons stay, and both measure buttons become enabled again.
     */
    public final void resetValues(){
        firstX  = Double.NaN;
        firstY  = Double.NaN;
        firstZ = Double.NaN;
        secondX  = Double.NaN;
        secondY  = Double.NaN;
        secondZ  = Double.NaN;

        line1Text.setText("");
        line2Text.setText("");

        lineDist.setText("");
        surveyLine1Button.setEnabled(true);
        surveyLine2Button.setEnabled(true);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared only if they are still this fragment's, so listeners set by
        // another screen on the shared manager are left in place.
        if (bluetooth != null) {
            if (bluetooth.dataListener == ownDataListener) bluetooth.dataListener = null;
            if (bluetooth.connectionListener == ownConnectionListener) bluetooth.connectionListener = null;
        }
        EventBus.getDefault().unregister(this);
    }



    /**
     * Smaller angle between two directions in degrees; for example 350 and 10 give a raw
     * difference of 340, reported as 20.
     */
    public static Double angleDiff(Double angle1, Double angle2) {
        Double diff = Math.abs(angle2 - angle1);
        if (diff > 180) diff = 360 - diff;
        return diff;
    }

    /**
     * Projects each observation to a plane point from its horizontal angle, vertical angle and
     * distance (angles converted through GeoMath.toDmsParts), then measures the angle at the
     * farther point between the origin and the nearer point.
     */
    public static Double calcIntersectAngle(Double angleHoriz1, Double angleVert1, Double dist1
            , Double angleHoriz2, Double angleVert2, Double dist2) {
        Point3D a = new Point3D();
        a.northing = Math.sin(GeoMath.toDmsParts(angleHoriz1)) * dist1 * Math.sin(GeoMath.toDmsParts(angleVert1));
        a.easting = Math.cos(GeoMath.toDmsParts(angleHoriz1)) * dist1 * Math.sin(GeoMath.toDmsParts(angleVert1));
        Point3D b = new Point3D();
        b.northing = Math.sin(GeoMath.toDmsParts(angleHoriz2)) * dist2 * Math.sin(GeoMath.toDmsParts(angleVert2));
        b.easting = Math.cos(GeoMath.toDmsParts(angleHoriz2)) * dist2 * Math.sin(GeoMath.toDmsParts(angleVert2));
        Point3D o = new Point3D();
        Double angle;
        Double c1,c2;
        // the angle is taken at the farther of the two points
        if (dist2 > dist1) {
            c1 = GeoMath.bearingBetween(b, o);
            c2 = GeoMath.bearingBetween(b, a);
        } else {
            c1 = GeoMath.bearingBetween(a, o);
            c2 = GeoMath.bearingBetween(a, b);
        }
        // Bearings are shifted into 0..2π so their difference is comparable, and a difference
        // above π is folded to its smaller complement before conversion to degrees.
        if (c1 < 0) c1 += GeoMath.PI * 2;
        if (c2 < 0) c2 += GeoMath.PI * 2;
        angle = Math.abs(c1 - c2);
        if (angle > GeoMath.PI) angle = GeoMath.PI * 2 - angle;
        return GeoMath.radiansToDegrees(angle);
    }

    /**
     * Uses the same plane projection as calcIntersectAngle with both heights set to 0, so the
     * result is the length between the two projected points.
     */
    public static Double calcDistance3d(Double angleHoriz1, Double angleVert1, Double dist1
            , Double angleHoriz2, Double angleVert2, Double dist2) {
        Point3D a = new Point3D();
        a.northing = Math.sin(GeoMath.toDmsParts(angleHoriz1)) * dist1 * Math.sin(GeoMath.toDmsParts(angleVert1));
        a.easting = Math.cos(GeoMath.toDmsParts(angleHoriz1)) * dist1 * Math.sin(GeoMath.toDmsParts(angleVert1));
        a.height = 0.0;
        Point3D b = new Point3D();
        b.northing = Math.sin(GeoMath.toDmsParts(angleHoriz2)) * dist2 * Math.sin(GeoMath.toDmsParts(angleVert2));
        b.easting = Math.cos(GeoMath.toDmsParts(angleHoriz2)) * dist2 * Math.sin(GeoMath.toDmsParts(angleVert2));
        b.height = 0.0;
        return a.minus(b).getLength();
    }



    /**
     * Posted to the UI thread because it may be called from measuring callbacks; any line value
     * other than 1 or 2 only clears the distance.
     */
    public final void showMeasuring(final int line){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lineDist.setText("");
                if(line == 1)
                    line1Text.setText("......");
                else if(line == 2)
                    line2Text.setText("......");
            }
        });
    }

    /** The laser panel's off button: the subclass's onHide sends the laser-off command. */
    protected final void turnOffLaser() {
        onHide();
    }

    /** The laser panel's on button: the subclass's onShow sends the laser-on command. */
    protected final void turnOnLaser() {
        onShow();
    }

    public abstract void onLine1Selected();
    public abstract void onLine2Selected();

    /**
     * Trim line measurements to the requested number of samples by removing
     * the samples farthest from the mean. This keeps the most consistent results
     * with the smallest deviation from the average value.
     */
    public final void trimToCount(int count) {
        ArrayList<Double> values = readLineValues();
        while (values.size() > count) {
            Double avg = 0.0;
            for (int i = 0; i < values.size(); i++) {
                avg += values.get(i);
            }
            avg = avg / values.size();

            Double maxDelta = 0.0;
            int idxMax = -1;
            for (int i = 0; i < values.size(); i++) {
                // The >= comparison means that among equal deviations the later sample is removed;
                // since maxDelta starts at 0 the first sample always sets idxMax.
                if (Math.abs(values.get(i) - avg) >= Math.abs(maxDelta)) {
                    maxDelta = Math.abs(values.get(i) - avg);
                    idxMax = i;
                }
            }
            values.remove(idxMax);
        }

        // update UI with trimmed values
        lineDist1.setText("");
        lineDist2.setText("");
        lineDist3.setText("");
        lineDist4.setText("");
        lineStatic11.setText("");
        // Survivors are rewritten in order at six decimals and then persisted.
        if (values.size() > 0) lineDist1.setText(String.format(Locale.ROOT, "%.6f", values.get(0)));
        if (values.size() > 1) lineDist2.setText(String.format(Locale.ROOT, "%.6f", values.get(1)));
        if (values.size() > 2) lineDist3.setText(String.format(Locale.ROOT, "%.6f", values.get(2)));
        if (values.size() > 3) lineDist4.setText(String.format(Locale.ROOT, "%.6f", values.get(3)));
        saveLines();
    }

    /**
     * Returns 0 for a null or empty list instead of NaN.
     */
    public static Double mean(ArrayList<Double> values) {
        Double avg = 0.0;
        if (values == null || values.size() == 0) return avg;
        for (int i = 0; i < values.size(); i++) {
            avg += values.get(i);
        }
        avg = avg / values.size();
        return avg;
    }


    /**
     * Runs on the UI thread and shows mean, largest spread and standard deviation (spread and
     * deviation in millimetres), plus the derived Δ and its difference from the mean when
     * calcDelta is positive.
     */
    public final void updateStats(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Double.equals treats NaN as equal to NaN, so this check does detect the unset
                // value, unlike ==.
                if(!calcDelta.equals(Double.NaN) && calcDelta > 0){
                    String text = "钢丝间距 Δ=> " + String.format("%.6f", calcDelta) + "m";
                    lineStatic12.setText(text);
                }
                ArrayList<Double> values = readLineValues();
                if (values.size() <= 0) {
                    lineStatic11.setText("");
                    return;
                }
                Double avg = mean(values);
                Double stdMm = stdDev(values) * 1000;
                Double maxMm = maxSpread(values) * 1000;

                String text = "平均值:" + String.format("%.4f", avg)
                        + " 最大较差:" + String.format("%.1f", maxMm) + "mm"
                        + " 中误差：±" + String.format("%.1f", stdMm) + "mm";
                lineStatic11.setText(text);

                // Overwrites the Δ-only text above with the comparison; for calcDelta 1.2050 and
                // mean 1.2040 the difference is 1.0 mm.
                if(!calcDelta.equals(Double.NaN) && calcDelta > 0){
                    String delta = "Δ推算:" + String.format("%.4f", calcDelta) + "m";
                    Double diffMm = (calcDelta - avg) * 1000;
                    delta = delta + " 推算-量测:" + String.format("%.1f", diffMm) + "mm";
                    lineStatic12.setText(delta);
                }
            }
        });
    }


    /**
     * Population standard deviation (divides by n): 1.000 and 1.002 give mean 1.001 and sqrt((1e-6
     * + 1e-6) / 2) = 0.001.
     */
    public static Double stdDev(ArrayList<Double> values) {
        Double avg = mean(values);
        double sq = 0.0;
        for (int i = 0; i < values.size(); i++) {
            sq += (values.get(i) - avg) * (values.get(i) - avg);
        }
        return Math.sqrt(sq / values.size());
    }

    /**
     * Largest absolute difference over all pairs, which equals max minus min; 0 for fewer than two
     * values.
     */
    public static Double maxSpread(ArrayList<Double> values) {
        Double max = 0.0;
        if (values == null || values.size() == 0) return max;
        for (int i = 0; i < values.size(); i++) {
            for (int j = i + 1; j < values.size(); j++) {
                if (max < Math.abs(values.get(i) - values.get(j)))
                    max = Math.abs(values.get(i) - values.get(j));
            }
        }
        return max;
    }

    /**
     * Send one of the stored points to the total station.
     * @param line 1 for the first point, 2 for the second
     */
    public final void sendPoint(int line) {
        // Only X and Y of the stored point go into the turn command; Z is not sent.
        if (line == 1) {
            if (savedFirstX.equals(Double.NaN)) return;
            TurnToPositionCommand command = new TurnToPositionCommand(savedFirstX, savedFirstY);
            // lastFormula keeps the code of the most recent command sent.
            this.lastFormula = command.code;
            this.bluetooth.send(command.buildCommand());
            updateButtons(1);
        } else {
            if (savedSecondX.equals(Double.NaN)) return;
            TurnToPositionCommand command = new TurnToPositionCommand(savedSecondX, savedSecondY);
            this.lastFormula = command.code;
            this.bluetooth.send(command.buildCommand());
            updateButtons(2);
        }
    }
    public String lastFormula;
    /**
     * Any mode outside 0..4 leaves both buttons unchanged.
     */
    public final void updateButtons(int mode) {
        /**
         * Mode 0:全部禁用 1:启用第一个按钮 2:启用第二个按钮 3:仅启用桩位1。4:仅启用桩位2。
         */
        if (mode == 0) {
            this.surveyLine1Button.setEnabled(false);
            this.surveyLine2Button.setEnabled(false);
        }else if(mode == 1){
            this.surveyLine1Button.setEnabled(true);
            if(!savedSecondX.equals(Double.NaN)){
                this.surveyLine2Button.setEnabled(false);
            }

        }else if(mode == 2){
            if (!savedFirstX.equals(Double.NaN)) surveyLine1Button.setEnabled(false);
            this.surveyLine2Button.setEnabled(true);
        }else if(mode == 3){
            this.surveyLine1Button.setEnabled(true);
        }else if(mode == 4){
            this.surveyLine2Button.setEnabled(true);
        }
    }

    /**
     * Stores the mean (or null when no slots are filled) and the values joined by commas through
     * Double.toString, the same format initViews splits on restore, then writes the station
     * through its DAO.
     */
    public final void saveLines() {
        ArrayList<Double> values = readLineValues();
        surveyStation.averageDistance = null;
        if (values.size() > 0) {
            surveyStation.averageDistance = mean(values);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            builder.append(i > 0 ? "," : "").append(values.get(i).toString());
        }
        surveyStation.distances = builder.toString();
        surveyStationDao.update(surveyStation);
    }

    /**
     * Parses filled slots in order, skipping empty ones; Double.parseDouble throws
     * NumberFormatException on text that is not a number.
     */
    public final ArrayList<Double> readLineValues() {
        ArrayList<Double> values = new ArrayList<>();
        if (!com.google.common.base.Strings.isNullOrEmpty(lineDist1.getText().toString())) {
            values.add(Double.parseDouble(lineDist1.getText().toString()));
        }
        if (!com.google.common.base.Strings.isNullOrEmpty(lineDist2.getText().toString())) {
            values.add(Double.parseDouble(lineDist2.getText().toString()));
        }
        if (!com.google.common.base.Strings.isNullOrEmpty(lineDist3.getText().toString())) {
            values.add(Double.parseDouble(lineDist3.getText().toString()));
        }
        if (!com.google.common.base.Strings.isNullOrEmpty(lineDist4.getText().toString())) {
            values.add(Double.parseDouble(lineDist4.getText().toString()));
        }
        return values;
    }


    /**
     * Swaps which notification control is visible; errors from the widget are logged.
     */
    protected final void showPanel() {
        try{
            panelWidget.setNotificationsOffVisibility(View.VISIBLE);
            panelWidget.setNotificationsActiveVisibility(View.GONE);
            panelVisible = false;

        }catch (Exception ex){
            Log2.logException(ex);
        }
    }

    protected final void hidePanel() {
        try{
            panelWidget.setNotificationsOffVisibility(View.GONE);
            panelWidget.setNotificationsActiveVisibility(View.VISIBLE);
            panelVisible = true;
        }catch (Exception ex){
            Log2.logException(ex);
        }
    }


    // distance between the _A and _B points from their distances and the angle between them (law of cosines)
    private Double calcDeltaFromRecords() {
        // Finds the last records whose point names contain _A and _B and applies the law of
        // cosines to their distances a and c, using the absolute difference of their zenith values
        // as the angle.
        try {
            ArrayList<String> pointNumArray = new ArrayList<>();
            ArrayList<Double> edmDistArray = new ArrayList<>();
            ArrayList<Double> zenithAngleArray = new ArrayList<>();
            StationReports.extractSeries(
                TotalStationHelper.buildTraverseForStation(recordDao, surveyStationPointDao, surveyStation),
                pointNumArray, edmDistArray, zenithAngleArray);
            if (pointNumArray.size() <= 0) return Double.NaN;
            Integer aIndex = -1;
            Integer bIndex = -1;
            for (int i = 0; i < pointNumArray.size(); i++) {
                if (pointNumArray.get(i).contains("_A")) aIndex = i;
                if (pointNumArray.get(i).contains("_B")) bIndex = i;
            }
            if (bIndex >= 0 && aIndex >= 0) {
                Double delta = Math.abs(zenithAngleArray.get(aIndex) - zenithAngleArray.get(bIndex));
                Double a = edmDistArray.get(aIndex);
                Double c = edmDistArray.get(bIndex);
                // If the converted angle has cosine 0, a = 3 and c = 4 give b = 5; any exception
                // while building or reading the series yields NaN.
                Double b = Math.sqrt(a * a + c * c - 2 * a * c * Math.cos(GeoMath.toDmsParts(delta)));
                return b;
            }
        } catch (Exception ignore) {
        }
        return Double.NaN;
    }
}
