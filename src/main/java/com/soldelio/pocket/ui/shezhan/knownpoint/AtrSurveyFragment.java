/*
 * Abstract base for a total-station survey screen that restores a saved survey and prepares the
 * shared views. initArguments reads the first stored JSON record matching the survey station's
 * code and the survey record file name, parses it into survey, and only then calls the base
 * initArguments. initViews looks up the layout's views, makes the back arrow finish the activity
 * with RESULT_OK, and creates an input dialog. setSurveyStation has to be called before
 * initArguments, which reads surveyStation.code, and updateSwitchVisibility needs initViews to
 * have run.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableMap;
import com.google.common.base.Strings;
import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.f;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.SurveyPoint;
import com.soldelio.pocket.model.totalstation.TotalStationSurvey;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;

import java.util.List;

public abstract class AtrSurveyFragment extends TitleBackFragment implements StartCallback, ResultListener, OnUiListener {

    protected BluetoothManager bluetoothManager;
    protected f dialog;
    protected CommonJsonData commonJsonData;
    protected TotalStationSurvey survey;
    protected String stationName;
    protected LinearLayout focusLayout;
    protected LinearLayout pointViewLayout;
    protected long pressDelay = 500;
    protected long longPressDelay = 200;
    protected long lastPressTime = 0;
    protected int pressCount = 0;
    protected int maxRetries = 3;
    protected Vibrator vibrator = null;
    protected TextView atrSearchButton;
    protected TextView surveyButton;
    protected String pointPrefix = "P";
    protected int startIndex = 1;
    protected int stepIndex = 1;
    protected Boolean showAtrFlag = true;
    protected Boolean atrSwitchEnabled = true;
    protected Boolean atrClosed = false;
    protected List<String> knownNames = null;
    protected Boolean dataChanged = false;
    protected Boolean stationFlag = true;
    protected String atrSuffix = "_atr";
    protected String checkSuffix = "_check";
    //  开关
    protected Switch atrSwitch;
    protected TextView edmTipView;
    public RouteDataRound routeData;
    protected ParcelablePair primaryPair;
    protected ParcelablePair secondaryPair;
    protected ParcelablePair tertiaryPair;
    /**
     * Neither map is filled in this class; findValue reads pairLabels, so a subclass must set it
     * before any lookups.
     */
    protected ImmutableMap<String, ParcelablePair> pairIndex;
    protected ImmutableMap<String, ParcelablePair> pairLabels;
    //  提示文本
    protected TextView messageView;
    //  镜高
    protected LinearLayout reflectorLayout;
    protected LinearLayout edmPrismLayout;
    protected TextView reflectorView;
    //  仪器和棱镜
    protected TextView edmSetView;
    protected TextView prismSetView;
    //  存储JSON数据仓库
    protected CommonJsonDataDao commonJsonDataDao;
    protected String routeCode;
    protected SurveyStation surveyStation;
    protected SurveyPoint surveyPoint;

    @Override
    public void initArguments(Bundle bundle) {
        // The DAO is fetched from PocketHub each time arguments are initialized, using the
        // fragment's context.
        commonJsonDataDao = PocketHub.getEntityDao(context).commonJsonDataDao;
        // Iterables.getFirst yields null for an empty result, so a station with no saved record
        // leaves commonJsonData null; when there are several matches, only the first returned is
        // used.
        commonJsonData = Iterables.getFirst(CommonJsonQueries.listByNameAndMode(commonJsonDataDao, surveyStation.code, TotalStationSurvey.recordFileName), null);
        // Null or empty content is skipped, which leaves survey at its previous value, null unless
        // a subclass set it.
        if (commonJsonData != null && !Strings.isNullOrEmpty(commonJsonData.content)) {
            TotalStationSurvey tss = JsonUtil.fromJsonAs(commonJsonData.content, TotalStationSurvey.class);
            survey = tss;
        }
        // The base initArguments runs after loading, so survey is already restored when it
        // executes.
        super.initArguments(bundle);
    }

    /**
     * Required before initArguments, because a null surveyStation makes the code lookup there
     * throw NullPointerException.
     */
    public final void setSurveyStation(SurveyStation surveyStation) {
        this.surveyStation = surveyStation;
    }

    /**
     * Stored as a Boolean; passing null makes updateSwitchVisibility throw when it unboxes the
     * flag.
     */
    public final void setAtrClosed(Boolean atrClosed) {
        this.atrClosed = atrClosed;
    }

    public final void setStationName(String stationName) {
        this.stationName = stationName;
    }

    @Override
    public final int loadData() {
        return R.layout.fragment_she_zhan_ydyfx;
    }

    @Override
    public void initViews(final View contentView) {
        super.initViews(contentView);
        bluetoothManager = PocketHub.getDeviceManager(getContext());
        focusLayout = findChildView(R.id.ll_for_focus);
        pointViewLayout = findChildView(R.id.ll_point_view);
        edmPrismLayout = findChildView(R.id.ll_edm_prism);
        edmSetView = findChildView(R.id.tv_edm_set);
        prismSetView = findChildView(R.id.tv_prism_set);

        edmTipView = findChildView(R.id.tv_edm_tip);
        messageView = findChildView(R.id.tv_message);
        atrSwitch = findChildView(R.id.switch_close_atr);
        surveyButton = findChildView(R.id.btn_survey);
        atrSearchButton = findChildView(R.id.btn_atr_search);
        reflectorLayout = findChildView(R.id.ll_reflector);
        reflectorView = findChildView(R.id.tv_reflector);

        titleBar.getCenterSubTextView().setVisibility(View.GONE);

        // The back arrow ends the activity with RESULT_OK instead of going through onBackPressed.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                finishWithResult();
            }
        });

        // A new input dialog is created each time the views are initialized.
        dialog = MaterialDialogs.createInputDialog(context);
    }

    /**
     * Always reports RESULT_OK without a data Intent and returns true. It needs the fragment to be
     * attached, because getActivity returns null once the fragment is detached.
     */
    public boolean finishWithResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        return true;
    }

    /**
     * Nulls the static Credentials pair, which is shared across the whole process rather than held
     * per fragment.
     */
    protected static void clearCachedData() {
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }

    public final String findValue(final String key) {
        return TotalStationHelper.lookupPairLabel(pairLabels, key);
    }

    /**
     * With atrClosed false, nothing changes. With atrClosed true and atrSwitchEnabled true, the
     * switch is shown unchecked. With atrClosed true and atrSwitchEnabled false, the switch is
     * checked and then hidden along with the ATR search button. Both flags are unboxed, so neither
     * may be null.
     */
    protected final void updateSwitchVisibility() {
        if (atrClosed) {
            if (atrSwitchEnabled) {
                atrSwitch.setVisibility(View.VISIBLE);
                atrSwitch.setChecked(false);
            } else {
                atrSwitch.setChecked(true);
                atrSwitch.setVisibility(View.GONE);
                atrSearchButton.setVisibility(View.GONE);
            }
        }
    }
}
