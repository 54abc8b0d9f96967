/*
 * Maps a stored water-level RouteData row to WaterLevelData and checks which row field feeds each
 * screen field, including the creation date written into unit as yyyyMMddHHmmss text. It then sets
 * valid to false and copies the data back into a new row to show that the fields and the disabled
 * state both survive.
 */
package com.soldelio.pocket.core.sync3;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.model.WaterLevelData;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Plain JUnit without the Robolectric runner; the mapper works here only on in-memory objects.
 */
public class RouteDataMapperTest {

    @Test
    public void savedWaterLevelReadsBackAsTheScreenWroteIt() {
        RouteData row = new RouteData();
        row.clientId = "w1";
        row.routeDataRoundClientId = "round-1";
        row.pointName = "SW";
        row.pointClientId = "SW-01";
        row.catalog = "water_level";
        row.createDate = new Date(1_700_000_000_000L);
        row.reasonKey = "0";
        row.reasonValue = "正常";
        row.valueOne = 12.5;
        row.valueTwo = 12.4;

        WaterLevelData data = RouteDataMapper.toWaterLevelData(row);
        // valueOne comes back as level and valueTwo as temperature; remark takes reasonKey, not
        // reasonValue.
        assertEquals(12.5, data.level, 0);
        assertEquals(12.4, data.temperature, 0);
        assertEquals("0", data.remark);
        assertEquals("SW", data.sensorCode);
        assertEquals("SW-01", data.sensorName);
        // the history line parses the date in this form
        assertEquals(new Date(1_700_000_000_000L), DateTimes.parseDate(data.unit, "yyyyMMddHHmmss"));
        assertTrue(RouteDataMapper.isEnabled(data));

        RouteData copy = new RouteData();
        data.valid = false;
        RouteDataMapper.copyFields(copy, data);
        assertEquals("SW-01", copy.pointClientId);
        assertEquals(12.4, copy.valueTwo, 0);
        assertEquals(row.createDate, copy.createDate);
        // The first mapping was enabled; after valid was set false, copying into copy and mapping
        // again gives a disabled result.
        assertFalse(RouteDataMapper.isEnabled(RouteDataMapper.toWaterLevelData(copy)));
    }
}
