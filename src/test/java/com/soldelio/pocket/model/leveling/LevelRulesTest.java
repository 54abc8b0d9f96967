package com.soldelio.pocket.model.leveling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.core.level.MeasureConstants;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.domain.level.LevelPair;
import com.soldelio.pocket.model.Measurement;
import com.soldelio.web.sdk.model2.SurveyPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The levelling rules the record screens rest on: the K checks of each rod, the height differences
 * of a station, the running totals of a line, the odd/even station order and the over-limit marks.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

    /** One station: back rod top/bottom/base/aux, fore rod top/bottom/base/aux (mm). */
    private static LevelStationData station(double bTop, double bBottom, double bBase, double bAux,
                                            double fTop, double fBottom, double fBase, double fAux) {
        LevelStationData data = new LevelStationData();
        data.count = 1;
        data.hPointName = "BM1";
        data.gxHTop = bTop;
        data.gxHBottom = bBottom;
        data.gxHCenter = bBase;
        data.gxHFuCenter = bAux;
        data.qPointName = "TP1";
        data.gxQTop = fTop;
        data.gxQBottom = fBottom;
        data.gxQCenter = fBase;
        data.gxQFuCenter = fAux;
        return data;
    }

    @Test
    public void kChecksAndHeightDifferencesOfAStation() {
        // Both rods K = 3015.5: back base 1500.0 / aux 4515.5 agree, fore 1200.0 / 4215.6 miss by 0.1 mm.
        LevelPair pair = pairOf(station(1600, 1400, 1500, 4515.5, 1300, 1100, 1200, 4215.6));

        // base + K - aux, in tenths of a millimetre
        assertEquals(0.0, pair.leftModel.reducedForward(), 1e-6);
        assertEquals(-1.0, pair.rightModel.reducedForward(), 1e-6);
        // the smaller of the two K checks is reported per rod
        assertEquals(0.0, pair.minAbsFirst(), 1e-6);
        assertEquals(-1.0, pair.minAbsSecond(), 1e-6);
        // back minus fore on the base and on the aux divisions, and their difference
        assertEquals(3000.0, pair.forwardDiff(), 1e-6);
        assertEquals(2999.0, pair.backwardDiff(), 1e-6);
        assertEquals(1.0, pair.combinedDiff(), 1e-6);
    }

    @Test
    public void halfFilledStationGivesNoDifferences() {
        SurveyRecorder recorder = new SurveyRecorder();
        LevelStationData data = station(1600, 1400, 1500, 4515.5, 1300, 1100, 1200, 4215.6);
        data.gxQFuCenter = null;
        data.gxQTop = null;
        recorder.addRecord(data);
        LevelPair pair = pairOf(data);
        assertNull(pair.backwardDiff());
        assertNull(pair.combinedDiff());
        assertNull(pair.minAbsSecond());
        assertNull(pair.spanDiff());
        assertEquals(0.0, recorder.getTotalSpan(), 1e-9);
        assertEquals(0.0, recorder.getTotalRise(), 1e-9);
    }

    @Test
    public void lineTotalsAddUpStationByStation() {
        SurveyRecorder recorder = new SurveyRecorder();
        // distances: 40.0 m back / 38.0 m fore, then 30.0 m back / 31.5 m fore
        recorder.addRecord(station(1700, 1300, 1500, 4515.5, 1390, 1010, 1200, 4215.5));
        recorder.addRecord(station(1650, 1350, 1500, 4515.5, 1357.5, 1042.5, 1200, 4215.5));
        // running sight-distance difference: +2.0 - 1.5
        assertEquals(0.5, recorder.getTotalRise(), 1e-9);
        // total distance of both rods on both stations
        assertEquals(40.0 + 38.0 + 30.0 + 31.5, recorder.getTotalSpan(), 1e-9);
        // height difference: two stations of +300.0 mm (stored x10, reported /10000 in m)
        assertEquals(0.6, recorder.getTotalDistance(), 1e-9);
    }

    @Test
    public void oddAndEvenStationsFollowTheLineMode() {
        // An outbound line begins on an odd station, a return line on an even one.
        assertEquals(MeasureConstants.LINE_MODE_FIRST, MeasureConstants.oddFirstLevelType);
        assertEquals(MeasureConstants.LINE_MODE_SECOND, MeasureConstants.evenFirstLevelType);
        assertFalse(LevelStationConverter.isEven(1));
        assertTrue(LevelStationConverter.isEven(2));
        assertFalse(LevelStationConverter.isEven(-3));
        assertTrue(LevelStationConverter.isEven(0));
        // a file line is listed as the attachment line it is created as
        assertEquals(MeasureConstants.LINE_TYPE_ATTACHMENT, MeasureConstants.LINE_TYPE_FILE);
    }

    @Test
    public void overLimitValuesAreMarkedRed() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        assertEquals(Color.RED, (int) Measurement.colorByComparison(view, -3.5, 3.0));
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(Color.BLACK, (int) Measurement.colorByComparison(view, 3.0, 3.0));
        assertEquals(Color.BLACK, (int) Measurement.colorByComparison(view, null, 3.0));
        assertFalse(Measurement.isAbsLarger(2.0, null));
    }

    /** A station as the record list reads it back: entity, then the server's point, then the pair. */
    private static LevelPair pairOf(LevelStationData data) {
        SurveyPoint point = LevelStationConverter.toSurveyPoint(data);
        return LevelPair.fromRecord(point);
    }
}
