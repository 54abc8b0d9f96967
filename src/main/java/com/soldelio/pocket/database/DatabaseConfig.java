package com.soldelio.pocket.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Database settings and the table migration that UpgradeOpenHelper runs on a schema upgrade.
 */
public final class DatabaseConfig {

    /**
     * Logs each migration statement while set; PocketHub clears it before opening the database.
     */
    public static boolean enabled = true;

    private DatabaseConfig() {
    }

    /**
     * Rebuilds each DAO's table in its current form and keeps its rows: the table is renamed to a
     * temporary one, created anew, and the columns both forms share are copied back. A NOT NULL
     * column the old form lacks gets 0. A table that does not exist yet is just created.
     */
    @SafeVarargs
    public static void migrateTables(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(database, daoClass).tablename;
            String temp = table + "_TEMP";
            boolean exists = exists(db, table);
            if (exists) {
                execute(db, "DROP TABLE IF EXISTS \"" + temp + "\"");
                execute(db, "ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            try {
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, database, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create table " + table, e);
            }
            if (!exists) {
                continue;
            }
            List<String> oldColumns = new ArrayList<>();
            for (String[] column : columns(db, temp)) {
                oldColumns.add(column[0]);
            }
            StringBuilder names = new StringBuilder();
            StringBuilder values = new StringBuilder();
            for (String[] column : columns(db, table)) {
                boolean shared = oldColumns.contains(column[0]);
                if (!shared && !"1".equals(column[1])) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append(',');
                    values.append(',');
                }
                names.append('"').append(column[0]).append('"');
                values.append(shared ? "\"" + column[0] + "\"" : "0");
            }
            execute(db, "INSERT INTO \"" + table + "\" (" + names + ") SELECT " + values + " FROM \"" + temp + "\"");
            execute(db, "DROP TABLE \"" + temp + "\"");
        }
    }

    private static void execute(SQLiteDatabase db, String sql) {
        if (enabled) {
            Log.d("DatabaseConfig", sql);
        }
        db.execSQL(sql);
    }

    private static boolean exists(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /**
     * Each column's name and its NOT NULL flag ("1" or "0"), in table order.
     */
    private static List<String[]> columns(SQLiteDatabase db, String table) {
        List<String[]> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                columns.add(new String[]{cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("notnull"))});
            }
        }
        return columns;
    }
}
