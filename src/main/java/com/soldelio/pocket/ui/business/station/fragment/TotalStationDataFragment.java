/*
 * Loads the stored total-station observations of one survey station into per-survey-time record
 * lists and shows the station name and the current survey-time position, with buttons to step
 * between times. onCreate opens the point, record and station-point DAOs and builds the
 * device-type map; onCreateView binds the views, takes totalTimes from the station's grade, then
 * calls loadRecords, updateSurveyTimeText and updateNavigationButtons in that order. loadRecords
 * creates one record list per survey time from the station's points and fills each record from
 * saved entities matched by time number and point code. currentTime and totalTimes are the state
 * the step buttons change and the visibility and text updates read; station must be set before the
 * view is created.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.StationRecordConverter;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.google.common.base.Strings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TotalStationDataFragment extends TitleBackFragment {

    public ProjectEntity project;
    public Route route;
    public SurveyStation station;
    public RouteDataRound routeDataRound;
    TextView stationNameView;
    TextView surveyTimeCountView;
    TextView surveyTimeCurrentView;
    ImageButton nextButton;
    TextView twoCmaxView;
    TextView misclosureLeftView;
    TextView misclosureRightView;
    ImageButton previousButton;
    ListView recordListView;
    TextView emptyView;
    FloatingActionButton floatingButton;
    /**
     * Maps a device type code to a pair whose value is used as the record's displayed type name.
     */
    protected com.google.common.collect.ImmutableMap<String, ParcelablePair> pairsByKey;
    View selectedRow;
    private RoutePointDao routePointDao;
    private TotalStationRecordEntityDao totalStationRecordDao;
    private SurveyStationPointDao surveyStationPointDao;
    /**
     * One-based number of the survey time being viewed.
     */
    private Integer currentTime = 1;
    /**
     * Number of survey times, taken from the station's grade; forced to 1 when the grade is 0.
     */
    private Integer totalTimes = 0;
    /**
     * Record lists keyed by survey time number as text, from "1" up to the grade, in insertion
     * order.
     */
    private LinkedHashMap<String, List<TotalStationRecord>> recordsByRound;
    private List<SurveyStationPoint> stationPoints;
    /**
     * White marks that the normal row background has not been captured yet.
     */
    int defaultRowColor = Color.WHITE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.routePointDao = PocketHub.getEntityDao(context).getRoutePointDao();
            this.totalStationRecordDao = PocketHub.getEntityDao(context).getTotalStationRecordEntityDao();
            this.surveyStationPointDao = PocketHub.getEntityDao(context).getSurveyStationPointDao();
            // The device-type map must exist before loadRecords, which reads it to resolve type
            // names.
            pairsByKey = TotalStationHelper.buildDeviceTypeMap(getContext());

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_totalstation_data, container, false);
        try {
            stationNameView = (TextView) currentView.findViewById(R.id.tv_station_name);
            surveyTimeCountView = (TextView) currentView.findViewById(R.id.tv_survey_time_count);
            surveyTimeCurrentView = (TextView) currentView.findViewById(R.id.tv_survey_time_current);
            twoCmaxView = (TextView) currentView.findViewById(R.id.tv_2cmax);
            misclosureLeftView = (TextView) currentView.findViewById(R.id.tv_misclosure_left);
            misclosureRightView = (TextView) currentView.findViewById(R.id.tv_misclosure_right);

            nextButton = (ImageButton) currentView.findViewById(R.id.btn_next);
            nextButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    // The limit is tested before the increment; at the last time the next button
                    // is already hidden by updateNavigationButtons.
                    if (currentTime > totalTimes) {
                        ToastUtils.showLong(getString(R.string.measure_field_survey_time_number) + getString(R.string.can_not) + getString(R.string.bigger) + String.valueOf(totalTimes));
                        return;
                    }
                    currentTime++;
                    updateNavigationButtons();
                }
            });

            previousButton = (ImageButton) currentView.findViewById(R.id.btn_pre);
            previousButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    // The limit is tested before the decrement; at time 1 the previous button is
                    // already hidden when there is more than one time.
                    if (currentTime <= 0) {
                        ToastUtils.showLong(getString(R.string.measure_field_survey_time_number) + getString(R.string.can_not) + getString(R.string.less) + 0);
                        return;
                    }
                    currentTime--;
                    updateNavigationButtons();
                }
            });

            recordListView = (ListView) currentView.findViewById(R.id.record_list_view);
            recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // 设置被点击行的选中色
                        if (defaultRowColor == Color.WHITE) {
                            defaultRowColor = view.getDrawingCacheBackgroundColor();
                        }
                        // Only one row is highlighted: the new row turns light gray and the
                        // previously selected row gets the captured color back.
                        if (selectedRow == null) {
                            selectedRow = view;
                            selectedRow.setBackgroundColor(Color.LTGRAY);
                        } else {
                            view.setBackgroundColor(Color.LTGRAY);
                            selectedRow.setBackgroundColor(defaultRowColor);
                            selectedRow = view;
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });
            emptyView = (TextView) currentView.findViewById(android.R.id.empty);
            floatingButton = (FloatingActionButton) currentView.findViewById(R.id.fab);
            floatingButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // Typed event 13 is posted before the activity closes.
                    EventPoster.postTyped(13);
                    TotalStationDataFragment.this.getActivity().finish();
                }
            });
            stationNameView.setText(getString(R.string.station) + getString(R.string.colon) + station.getName());
            emptyView.setText(getString(R.string.no_data));
            // A grade of 3 gives totalTimes 3; a grade of 0 is treated as a single survey time.
            totalTimes = station.getGrade();
            if (totalTimes == 0) {
                currentTime = 1;
                totalTimes = 1;
            }
            // loadRecords must run before updateNavigationButtons, which hides both buttons when
            // recordsByRound is empty.
            loadRecords();
            updateSurveyTimeText();
            updateNavigationButtons();
        } catch (Exception e) {
            Log2.logException(e);
        }
        return currentView;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_totalstation_data;
    }

    private void loadRecords() {
        try {
            // A fresh map means a missing round or station leaves it empty, which later hides both
            // step buttons.
            this.recordsByRound = new LinkedHashMap<>();
            if (routeDataRound == null || station == null) {
                return;
            }
            stationPoints = SurveyStationPointHelper.findPoints(surveyStationPointDao, station.getCode());
            List<TotalStationRecordEntity> pageRecords = TotalStationRecordHelper.queryByStation(this.totalStationRecordDao, this.station.getCode());
            // One list per survey time is built from the same station points, so a grade of 3
            // yields keys "1", "2" and "3"; a grade of 0 yields no lists even though totalTimes
            // was raised to 1.
            for (int i = 1; i <= station.getGrade(); i++) {
                List<TotalStationRecord> records = StationRecordConverter.toRecords(stationPoints);
                recordsByRound.put(String.valueOf(i), records);
            }
            // currentTime is clamped into 1 to totalTimes; with totalTimes 3, a value of 5 becomes
            // 3 and a value of 0 becomes 1.
            if (currentTime >= totalTimes)
                currentTime = totalTimes;
            if (currentTime == 0)
                currentTime++;
            // Saved entities are keyed as round number, underscore, point code, such as "2_P01";
            // only the first entity for a key is kept and later duplicates are ignored.
            Map<String, TotalStationRecordEntity> pageRecordsMap = new LinkedHashMap<>();
            for (TotalStationRecordEntity pageRecord : pageRecords) {
                if (!pageRecordsMap.containsKey(pageRecord.getRoundNo() + "_" + pageRecord.getPointCode()))
                    pageRecordsMap.put(pageRecord.getRoundNo() + "_" + pageRecord.getPointCode(), pageRecord);
            }
            for (String key : recordsByRound.keySet()) {
                List<TotalStationRecord> recordsRound = recordsByRound.get(key);
                for (TotalStationRecord record : recordsRound) {
                    // Records with no saved entity for their time and point keep the values
                    // StationRecordConverter gave them.
                    TotalStationRecordEntity pageRecord = pageRecordsMap.get(key + "_" + record.pointCode);
                    if (pageRecord != null) {
                        TotalStationRecordHelper.copyToModel(record, pageRecord);
                        // The type name is filled only for a non-empty type code found in the
                        // device-type map; unknown codes leave the name as copied.
                        if (!Strings.isNullOrEmpty(record.typeCode)) {
                            ParcelablePair typePair = this.pairsByKey.get(record.typeCode);
                            if (typePair != null) {
                                record.typeName = typePair.value;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // A failure part-way leaves whatever lists were already filled in recordsByRound.
            Log2.logException(e);
        }
    }

    private void updateNavigationButtons() {
        try {
            // With no record lists there is nothing to step through, so both buttons are hidden
            // and the survey-time text is not refreshed.
            if (recordsByRound == null || recordsByRound.size() == 0) {
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
                return;
            }
            // With totalTimes 3: time 2 shows both buttons, time 3 shows only previous, time 1
            // shows only next; any other value leaves the buttons as they were.
            if (totalTimes > 1) {
                if (currentTime < totalTimes && currentTime > 1) {
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                } else if (currentTime.equals(totalTimes)) {
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                } else if (currentTime.equals(1)) {
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                }
            } else {
                // A single survey time needs no stepping, so both buttons are hidden.
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
            }
            // The text is refreshed after each step so the shown time follows currentTime.
            updateSurveyTimeText();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private void updateSurveyTimeText() {
        // The total is formatted into the resource string as its argument.
        surveyTimeCountView.setText(getString(R.string.total_size_survey_time, this.totalTimes));
        // A total of 0 shows the tip for time 0 instead of currentTime.
        if (totalTimes == 0) {
            surveyTimeCurrentView.setText(TotalStationHelper.getSurveyTimeTip(getContext(), Integer.valueOf(0)));
            return;
        }
        surveyTimeCurrentView.setText(TotalStationHelper.getSurveyTimeTip(getContext(), this.currentTime));
    }
}
