/*
 * Plain JVM tests of AnchorConverter. They move a RouteData row into the AnchorData model, then
 * out to the ColorValueRecord upload form or back into a row. Every colour reading must keep its
 * own field, and the catalog, point and reason keys must pass through. Only rows still flagged
 * local may be uploaded.
 */
package com.soldelio.pocket.core.route;

import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.model.AnchorData;
import com.soldelio.web.sdk.model.upload.ColorValueRecord;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AnchorConverterTest {

    /** A row as the anchor screen saves it: red, white, green and yellow readings in value one to eight. */
    private static RouteData savedRow() {
        RouteData row = new RouteData();
        row.clientId = "c1";
        row.routeDataRoundClientId = "round-1";
        row.pointName = "MS";
        row.pointClientId = "MS-01";
        row.catalog = "pit_anchor";
        // A fixed timestamp, so the two savedRow() calls below produce equal dates.
        row.createDate = new Date(1_700_000_000_000L);
        row.reasonKey = "0";
        row.reasonValue = "正常";
        // Each slot holds a different value, 1 to 8, so any swapped colour mapping shows up in an
        // assertion.
        row.valueFive = 1.0;  // green one
        row.valueSix = 2.0;   // green two
        row.valueSeven = 3.0; // yellow one
        row.valueEight = 4.0; // yellow two
        row.valueThree = 5.0; // white one
        row.valueFour = 6.0;  // white two
        row.valueOne = 7.0;   // red one
        row.valueTwo = 8.0;   // red two
        return row;
    }

    @Test
    public void uploadSendsEachColourUnderItsOwnName() {
        // Row to model, then model to upload form.
        ColorValueRecord record = AnchorConverter.toRemoteAnchor(AnchorConverter.toAnchorData(savedRow()));
        assertEquals(1.0, record.greenOne, 0);
        assertEquals(2.0, record.greenTwo, 0);
        assertEquals(3.0, record.yellowOne, 0);
        assertEquals(4.0, record.yellowTwo, 0);
        assertEquals(5.0, record.whiteOne, 0);
        assertEquals(6.0, record.whiteTwo, 0);
        assertEquals(7.0, record.redOne, 0);
        assertEquals(8.0, record.redTwo, 0);
        assertEquals("pit_anchor", record.catalog);
        assertEquals("MS-01", record.pointClientId);
        assertEquals("0", record.reasonKey);
    }

    @Test
    public void storedReadingsSurviveTheWayThroughTheModel() {
        RouteData copy = new RouteData();
        // Row to model, then model back into an empty row: each value must return to the slot it
        // came from.
        AnchorConverter.copyToRouteData(copy, AnchorConverter.toAnchorData(savedRow()));
        assertEquals(7.0, copy.valueOne, 0);
        assertEquals(3.0, copy.valueSeven, 0);
        assertEquals("round-1", copy.routeDataRoundClientId);
        // savedRow() is called again here, and its fixed timestamp makes the dates equal.
        assertEquals(savedRow().createDate, copy.createDate);
    }

    @Test
    public void onlyLocalReadingsMayBeUploaded() {
        RouteData row = savedRow();
        // The row as built passes the check. Clearing local is what makes it fail.
        assertTrue(AnchorConverter.isUploadable(AnchorConverter.toAnchorData(row)));
        row.local = false;
        assertFalse(AnchorConverter.isUploadable(AnchorConverter.toAnchorData(row)));
        // The cast picks the AnchorData overload. A null model is not uploadable.
        assertFalse(AnchorConverter.isUploadable((AnchorData) null));
    }
}
