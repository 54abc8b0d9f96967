/*
 * Writes a database file by hand at version 32 with an older COMMON_JSON_DATA table, then opens it
 * through UpgradeOpenHelper. The test checks that the version reaches DaoMaster.SCHEMA_VERSION and
 * that the single row keeps its values in the shared columns, while the table's new columns read
 * as empty. It also checks that the route data table, absent from the file, can store rows, and
 * that neither temporary tables nor the dropped column remain.
 */
package com.soldelio.pocket.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldelio.pocket.database.greendao.dao.DaoMaster;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.RouteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseConfigTest {

    @Test
    public void upgradeKeepsSharedColumnsAndCreatesMissingTables() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("upgrade_db");
        // The databases directory may not exist before anything has been opened, and
        // openOrCreateDatabase with a File needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // COMMON_JSON_DATA as an older schema had it: fewer columns, one since dropped.
        old.execSQL("CREATE TABLE \"COMMON_JSON_DATA\" (\"_id\" INTEGER PRIMARY KEY, \"CLIENT_ID\" TEXT,"
                + " \"JSON_STRING\" TEXT, \"LOCAL\" INTEGER, \"OLD_NOTE\" TEXT)");
        old.execSQL("INSERT INTO \"COMMON_JSON_DATA\" VALUES (?, ?, ?, ?, ?)",
                new Object[]{5, "json-5", "{\"h\":1.5}", 1, "dropped"});
        // Closed at version 32, so the helper opens a file below the schema version and has to
        // upgrade it.
        old.setVersion(32);
        old.close();

        SQLiteDatabase db = new UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "upgrade_db")
                .getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());

        DaoSession session = new DaoMaster(db).newSession();
        List<CommonJsonData> rows = session.commonJsonDataDao.loadAll();
        assertEquals(1, rows.size());
        CommonJsonData row = rows.get(0);
        assertEquals(Long.valueOf(5), row.id);
        assertEquals("json-5", row.clientId);
        assertEquals("{\"h\":1.5}", row.jsonString);
        // The INTEGER 1 in LOCAL reads back as Boolean.TRUE; modelVersion, absent from the old
        // table, reads as 0, and name reads as null.
        assertEquals(Boolean.TRUE, row.local);
        assertEquals(0, row.modelVersion);
        assertNull(row.name);

        RouteData data = new RouteData();
        data.pointName = "P1";
        data.valueOne = 0.25;
        session.routeDataDao.insert(data);
        assertEquals(0.25, session.routeDataDao.load(data.id).valueOne, 0);

        // In LIKE, "_" matches any single character, so this finds any name ending in one
        // character followed by TEMP, which covers every table with a _TEMP suffix.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE '%_TEMP'", null)) {
            assertFalse(cursor.moveToFirst());
        }
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"COMMON_JSON_DATA\"", null)) {
            // getColumnIndex returns -1 for a column the cursor does not have, so OLD_NOTE did not
            // survive the upgrade.
            assertEquals(-1, cursor.getColumnIndex("OLD_NOTE"));
        }
        db.close();
    }
}
