/*
 * Checks the ground-side connection settings screen against the PrefStore. A SurveyItem is stored
 * as a string under lx-ground-1, and the screen opened with that key in its ID extra shows the
 * item's count and unit label. A value picked through onDialogResult replaces the count, and the
 * submit writes the item back under the same key. The stored JSON is parsed again to confirm that
 * count became 6 while type, status and unitLabel kept their values.
 */
package com.soldelio.pocket.ui.business.station.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.SurveyItem;
import com.soldelio.pocket.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Connection-station settings (ground side): the screen shows the settings the create screen
 * stored under the station key, a picked value replaces one of them, and submitting writes them
 * back to the PrefStore under the same key.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionStationPrefTest {

    @Test
    public void pickedMeasureCountIsStoredWithTheOtherSettings() {
        PrefStore store = new PrefStore(RuntimeEnvironment.getApplication());
        SurveyItem defaults = new SurveyItem();
        defaults.unitLabel = "上下站";
        defaults.maxCount = 1;
        defaults.count = 4;
        defaults.type = 3;
        defaults.sortOrder = 2;
        defaults.flag = 1;
        defaults.status = 1;
        // The screen finds these settings through the key passed in its ID extra.
        store.putString("lx-ground-1", defaults.toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateConnectionStationPref1Activity.class)
                .putExtra("ID", "lx-ground-1");
        CreateConnectionStationPref1Activity activity =
                Robolectric.buildActivity(CreateConnectionStationPref1Activity.class, intent).setup().get();

        TextView measureCount = activity.findViewById(R.id.tv_测回数);
        assertEquals("4", measureCount.getText().toString());
        assertEquals("上下站", ((TextView) activity.findViewById(R.id.tv_建站方式)).getText().toString());

        Bundle picked = new Bundle();
        // The pick arrives as a ParcelablePair under "selected", delivered with request code 184
        // and RESULT_OK, and is expected to replace the count of 4 with 6.
        picked.putParcelable("selected", ParcelablePair.of("6", "6"));
        activity.onDialogResult(184, Activity.RESULT_OK, picked);
        activity.findViewById(R.id.btn_submit_bottom).performClick();
        // Idling lets the submit's posted work finish before the store is read back.
        ShadowLooper.idleMainLooper();

        SurveyItem stored = JsonUtil.fromJsonAs(store.get("lx-ground-1"), SurveyItem.class);
        assertEquals(6, stored.count);
        assertEquals(3, stored.type);
        assertEquals(1, stored.status);
        assertEquals("上下站", stored.unitLabel);
    }
}
