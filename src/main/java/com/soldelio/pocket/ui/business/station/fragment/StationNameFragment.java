/*
 * Creates a new survey station under the current data round from a name the user types.
 * initArguments opens the station and round DAOs and the default shared preferences; initViews
 * binds the name field, which is forced to upper case, and the submit button. On submit the name
 * is rejected if empty, longer than ten characters or already used in the round; otherwise a
 * station is built, stored, the round's roundNo is set to the station count and saved, and the new
 * station id is posted on the event bus. surveyType and dataRound must be set before the button is
 * pressed.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.util.EditTextUtil;
import com.google.common.base.Strings;

import java.util.List;

public final class StationNameFragment extends TitleBackFragment {

    public String surveyType;
    public RouteDataRound dataRound;

    SurveyStationDao surveyStationDao;
    RouteDataRoundDao routeDataRoundDao;
    SharedPreferences preferences;
    EditText stationNameInput;
    private TextView submitButton;

    @Override
    public final void initArguments(Bundle arguments) {
        // The DAOs and preferences are set before super.initArguments so they already exist when
        // the base class continues with argument handling and the view setup that follows.
        surveyStationDao = PocketHub.getEntityDao(context).getSurveyStationDao();
        routeDataRoundDao = PocketHub.getEntityDao(context).getRouteDataRoundDao();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        super.initArguments(arguments);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_station_name;
    }

    @Override
    public final void initViews(View parentView) {
        try {
            super.initViews(parentView);
            stationNameInput = (EditText) parentView.findViewById(R.id.et_station_name);
            // Typed names are converted to upper case, so duplicate checks compare upper-case
            // names.
            EditTextUtil.makeUppercaseInput(stationNameInput);

            submitButton = (TextView) parentView.findViewById(R.id.btn_submit_bottom);
            // The debouncing listener drops rapid repeated taps, which keeps a double tap from
            // inserting two stations.
            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    try {
                        // Trimming makes a name of only spaces count as empty.
                        String name = stationNameInput.getText().toString().trim();
                        if (Strings.isNullOrEmpty(name)) {
                            ToastUtils.showLong(getString(R.string.station_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        // The limit counts trimmed characters: a ten-character name like
                        // "ABCDEFGHIJ" passes, an eleven-character one is rejected.
                        if (name.length() > 10) {
                            ToastUtils.showLong(getString(R.string.station_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.bigger) + "10");
                            return;
                        }
                        String surveyRoundName = dataRound.getName();
                        // A station with the same round name and station name already existing
                        // aborts the creation; a null result counts as no match.
                        List<SurveyStation> stations = SurveyStationHelper.findStationsByKeyPair(surveyStationDao, surveyRoundName, name);
                        if (stations != null && stations.size() > 0) {
                            ToastUtils.showLong(getString(R.string.station_name) + getString(R.string.already) + getString(R.string.existed));
                            return;
                        }

                        final SurveyStation station = SurveyStationHelper.createStation();
                        station.setLevel(0);

                        // CPIII and free-station control surveys keep their own survey-times setting
                        if (surveyType.equals("cpiii_survey") || surveyType.equals("ren_yi_she_zhan_kong_zhi")) {
                            // The grade holds the number of survey times for the station, read
                            // from a separate preference for these two survey types; a null
                            // surveyType throws here and ends in the save-failed toast.
                            station.setGrade(preferences.getInt("station_survey_times_cpiii", Config.pageSize));
                        } else {
                            station.setGrade(preferences.getInt("station_survey_times", Config.retryCount));
                        }

                        station.setName(name);
                        station.setUnit("1");
                        // The round name is stored in the remark field.
                        station.setRemark(surveyRoundName);
                        station.setOwner(AccountHelper.getUser().getId());

                        // insertOrReplace returns the row key, which is written back so the posted
                        // id matches the stored row.
                        long key = surveyStationDao.insertOrReplace(station);
                        station.setId(key);

                        // The count is taken after the insert; if it returns 4, the round's
                        // roundNo becomes 4 and the round is saved again.
                        int stationCount = (int) SurveyStationHelper.countStations(surveyStationDao, surveyRoundName);
                        dataRound.setRoundNo(stationCount);
                        routeDataRoundDao.insertOrReplace(dataRound);

                        // Event code 20 carries the new station's id.
                        EventPoster.postCodeWithData(20, station.getId());
                        KeyboardUtils.hideSoftInput(stationNameInput);
                    } catch (Exception e) {
                        Log2.logException(e);
                        // Any exception in the steps above shows the save-failed toast; steps
                        // already done, such as the insert, stay done.
                        ToastUtils.showLong(getString(R.string.operate_save_lost));
                    }

                }
            });

            refreshTitle();
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // The title bar's left view closes the hosting activity.
                    getActivity().finish();
                }
            });
            TextView subView = titleBar.getCenterSubTextView();
            subView.setVisibility(View.GONE);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }
}
