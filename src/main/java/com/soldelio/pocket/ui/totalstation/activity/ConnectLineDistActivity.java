/*
 * The launcher only builds the intent and the caller starts it. initViews puts a
 * VerticalLineDistanceFragment with the passed station and the current instrument type into the
 * container. Dialog results are forwarded to the base's fragment, and back always reports
 * RESULT_OK.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.totalstation.measure2.VerticalLineDistanceFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

/**
 * Measures the distance between the two plumb lines of a connection survey with the connected
 * Leica instrument; the result goes back to the measuring screen that opened it.
 */
public class ConnectLineDistActivity extends BlankPagerActivity {

    public static Intent start(Context context, SurveyStation station, boolean supportAtr) {
        return new Intent(context, ConnectLineDistActivity.class)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION", station)
                .putExtra("SUPPORT_ATR", supportAtr);
    }

    @Override
    public void initViews() {
        try {
            super.initViews();
            setTitleText(getString(R.string.field_connection_vertical_line_distance) + getString(R.string.survey));
            VerticalLineDistanceFragment lineDistFragment = new VerticalLineDistanceFragment();
            lineDistFragment.setSurveyStation((SurveyStation) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION"));
            // The model code is trimmed and lower-cased before lookup, so " TS16 " and "ts16"
            // resolve alike. A null model throws here; the catch below logs it and the fragment is
            // never shown.
            lineDistFragment.instrumentType = TsDeviceModel.fromCode(PocketHub.getCurrentEntity().instrumentModel.trim().toLowerCase());
            showFragment(R.id.container, lineDistFragment);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void forwardActivityResult(int requestCode, int resultCode, Bundle data) {
        fragment.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set whether or not a distance was measured.
        setResult(RESULT_OK);
        finish();
    }
}
