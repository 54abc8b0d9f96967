package com.soldelio.pocket.ui.totalstation.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.totalstation.measure2.TotalStationCommandFragment;
import com.soldelio.pocket.ui.totalstation.measure3.StationMeasureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The instrument settings screen shows the command set of the instrument's brand. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class MeasurePreferenceActivityTest {

    private static Fragment settingsFor(String brand, String model) {
        SurveyStation station = new SurveyStation();
        station.code = "S1";
        station.name = "S1";
        MeasurePreferenceActivity activity = Robolectric.buildActivity(MeasurePreferenceActivity.class,
                MeasurePreferenceActivity.createIntent(RuntimeEnvironment.getApplication(), station, -1L, "traverse",
                        PrefKeys.manualPrefFragment, brand, model)).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theSettingsFollowTheInstrumentsBrand() {
        assertTrue(settingsFor("leica", "ts16") instanceof TotalStationCommandFragment);
        assertTrue(settingsFor("topcon", "ms05") instanceof StationMeasureFragment);
    }
}
