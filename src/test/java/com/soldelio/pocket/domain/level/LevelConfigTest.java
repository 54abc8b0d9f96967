/*
 * Checks LevelConfig through its static helpers and its JSON form. A sample sheet fills both the
 * ground and the underground half with sight names and readings. clearGround and clearUnderGround
 * are then expected to null only the readings of their own half. A toString/fromJson round trip is
 * expected to bring back the order, names and readings. Clearing changes the sheet in place, so
 * each check starts from a freshly built sheet.
 */
package com.soldelio.pocket.domain.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A practice sheet (LevelConfig) as the sheet list stores it: clearing the above-ground readings
 * keeps the underground ones and the other way round, and the JSON the row keeps reads back.
 */
public class LevelConfigTest {

    /**
     * Each half gets distinct readings, so a value that survives a clear can only belong to the
     * half that was left alone.
     */
    private static LevelConfig sheet() {
        LevelConfig config = LevelConfig.create();
        config.order = 2;
        config.ground.backSightName = "JJD";
        config.ground.foreSightName = "GC";
        config.ground.backBasic = 1523.0;
        config.ground.backAux = 4538.5;
        config.ground.foreBasic = 1207.0;
        config.underGround.backSightName = "GC";
        config.underGround.foreSightName = "X1";
        config.underGround.backBasic = 1410.0;
        config.underGround.foreBasic = 1388.0;
        config.underGround.foreAux = 4403.5;
        return config;
    }

    @Test
    public void clearingOneHalfKeepsTheOther() {
        LevelConfig config = sheet();
        LevelConfig.clearGround(config);
        assertNull(config.ground.backBasic);
        assertNull(config.ground.backAux);
        assertNull(config.ground.foreBasic);
        // Sight names are not readings, so clearing leaves them in place.
        assertEquals("JJD", config.ground.backSightName);
        assertEquals(4403.5, config.underGround.foreAux, 0);

        // A new sheet is needed here because the clear above already nulled the ground readings of
        // the first one.
        config = sheet();
        LevelConfig.clearUnderGround(config);
        assertNull(config.underGround.backBasic);
        assertNull(config.underGround.foreBasic);
        assertNull(config.underGround.foreAux);
        assertEquals(1523.0, config.ground.backBasic, 0);
        // nothing to clear is no error
        LevelConfig.clearGround(null);
    }

    @Test
    public void storedSheetReadsBack() {
        // toString is used as the stored JSON text. Text that is not JSON is expected to give null
        // from fromJson rather than throw.
        LevelConfig back = LevelConfig.fromJson(sheet().toString());
        assertEquals(2, back.order);
        assertEquals("X1", back.underGround.foreSightName);
        assertEquals(4538.5, back.ground.backAux, 0);
        assertNull(LevelConfig.fromJson("not json"));
    }
}
