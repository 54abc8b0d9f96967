/*
 * Abstract base that holds the shared state for a survey screen built on the half_dx layout:
 * survey station and name, ATR flags, point-naming defaults and pair lookup maps. It supplies the
 * layout id, setters for the station, its name and the ATR-closed flag, a label lookup and the ATR
 * switch toggle. Subclasses assign the views, including contentLayout and atrSwitch, before these
 * are used.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import com.google.common.collect.ImmutableMap;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.f;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.core.measure.callback.OnUiListener;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.callback.StartCallback;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;

import java.util.List;

public abstract class HalfDxFragment extends TitleBackFragment implements StartCallback, ResultListener, OnUiListener {

    protected BluetoothManager bluetoothManager;
    protected f dialog;
    protected String stationName;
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
    /**
     * Not assigned in this class; DxOneHeaderFragment inserts its header at index 0 of this
     * layout, so it must be set by then.
     */
    protected LinearLayout contentLayout;
    protected TextView edmTipView;
    public RouteDataRound routeData;
    protected ParcelablePair primaryPair;
    protected ParcelablePair secondaryPair;
    protected ParcelablePair tertiaryPair;
    protected ImmutableMap<String, ParcelablePair> pairIndex;
    protected ImmutableMap<String, ParcelablePair> pairLabels;
    protected TextView messageView;
    protected TextView reflectorLayout;
    protected TextView reflectorView;
    protected String pendingValue;
    protected SurveyStation surveyStation;

    public final void setSurveyStation(SurveyStation surveyStation) {
        this.surveyStation = surveyStation;
    }

    /**
     * Stored as a Boolean; null makes updateSwitchVisibility throw when it unboxes the flag.
     */
    public final void setAtrClosed(Boolean atrClosed) {
        this.atrClosed = atrClosed;
    }

    public final void setStationName(String stationName) {
        this.stationName = stationName;
    }

    @Override
    public final int loadData() {
        // Layout resource id handed back to the base fragment.
        return R.layout.fragment_half_dx;
    }

    /**
     * Nulls the static Credentials pair, which is shared across the whole process, not just this
     * fragment.
     */
    protected static void clearCachedData() {
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }

    /**
     * Looks the key up in pairLabels through TotalStationHelper; pairLabels is never set here, so
     * a subclass must fill it first.
     */
    public final String findValue(final String key) {
        return TotalStationHelper.lookupPairLabel(pairLabels, key);
    }

    /**
     * With atrClosed false, the views are left alone. With atrClosed true and atrSwitchEnabled
     * true, the switch is shown unchecked. With atrClosed true and atrSwitchEnabled false, the
     * switch is checked and then hidden along with the ATR search button.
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
