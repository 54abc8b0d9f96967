/*
 * Moves RouteData entities to and from the ROUTE_DATA SQLite table for greenDAO. Properties lists
 * the 34 columns, and createTable and dropTable manage the schema. The two bindValues overloads
 * copy entity fields into statement parameters 1 to 34, and the two readEntity overloads copy a
 * cursor row back into an entity. readKey, updateKeyAfterInsert, hasKey and getKey tie the _id
 * column to entity.id. Four orders must agree: the Property ordinals, the column order in CREATE
 * TABLE, the bind parameter index (ordinal plus one) and the cursor index (equal to the ordinal).
 * Dates are stored as epoch milliseconds, Booleans as 0 or 1, and null fields as SQL NULL.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.RouteData;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * The type arguments tell AbstractDao that the entity is RouteData and the key is a Long, which
 * matches the _id column and the entity.id field used by the key methods below.
 */
public class RouteDataDao extends org.greenrobot.greendao.AbstractDao<RouteData, Long> {

    /**
     * This matches the quoted table name in createTable and dropTable, but those methods spell the
     * name out and do not read this constant, so renaming the table means changing all three
     * places.
     */
    public static final String TABLENAME = "ROUTE_DATA";

    /**
     * Properties of entity RouteData, mapping each field to its column.
     */
    public static class Properties implements Aliases {

        /**
         * The leading numbers run from 0 to 33 without gaps and equal the cursor indices read in
         * both readEntity overloads. Keep them in step when a column is added.
         */
        public final static Property Id = new Property(
                0, Long.class, "id", true, "_id");
        /**
         * The constructor arguments are, in order: ordinal, Java type, entity field name, whether
         * the column is the primary key, and column name. Only Id passes true, which makes _id the
         * key column that readKey reads.
         */
        public final static Property ClientId = new Property(
                1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property PointName = new Property(
                2, String.class, "pointName", false, "POINT_NAME");
        public final static Property PointClientId = new Property(
                3, String.class, "pointClientId", false,
                "POINT_CLIENT_ID");
        public final static Property RouteDataRoundClientId = new Property(
                4, String.class, "routeDataRoundClientId", false,
                "ROUTE_DATA_ROUND_CLIENT_ID");
        public final static Property Catalog = new Property(
                5, String.class, "catalog", false, "CATALOG");
        /**
         * The Java type is Date while the column is INTEGER. bindValues converts with getTime()
         * and readEntity converts back with new Date(long), so both directions have to change
         * together.
         */
        public final static Property CreateDate = new Property(
                6, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property TypeOne = new Property(
                7, String.class, "typeOne", false, "TYPE_ONE");
        public final static Property TypeTwo = new Property(
                8, String.class, "typeTwo", false, "TYPE_TWO");
        public final static Property TypeThree = new Property(
                9, String.class, "typeThree", false, "TYPE_THREE");
        public final static Property TypeFour = new Property(
                10, String.class, "typeFour", false, "TYPE_FOUR");
        public final static Property TypeFive = new Property(
                11, String.class, "typeFive", false, "TYPE_FIVE");
        public final static Property TypeSix = new Property(
                12, String.class, "typeSix", false, "TYPE_SIX");
        public final static Property TypeSeven = new Property(
                13, String.class, "typeSeven", false, "TYPE_SEVEN");
        public final static Property TypeEight = new Property(
                14, String.class, "typeEight", false, "TYPE_EIGHT");
        public final static Property KeyOne = new Property(
                15, String.class, "keyOne", false, "KEY_ONE");
        public final static Property KeyTwo = new Property(
                16, String.class, "keyTwo", false, "KEY_TWO");
        public final static Property KeyThree = new Property(
                17, String.class, "keyThree", false, "KEY_THREE");
        public final static Property KeyFour = new Property(
                18, String.class, "keyFour", false, "KEY_FOUR");
        public final static Property KeyFive = new Property(
                19, String.class, "keyFive", false, "KEY_FIVE");
        public final static Property KeySix = new Property(
                20, String.class, "keySix", false, "KEY_SIX");
        public final static Property KeySeven = new Property(
                21, String.class, "keySeven", false, "KEY_SEVEN");
        public final static Property KeyEight = new Property(
                22, String.class, "keyEight", false, "KEY_EIGHT");
        /**
         * ValueOne through ValueEight are Double on the entity and REAL in the table; they are
         * written with bindDouble and read with getDouble.
         */
        public final static Property ValueOne = new Property(
                23, Double.class, "valueOne", false, "VALUE_ONE");
        public final static Property ValueTwo = new Property(
                24, Double.class, "valueTwo", false, "VALUE_TWO");
        public final static Property ValueThree = new Property(
                25, Double.class, "valueThree", false, "VALUE_THREE");
        public final static Property ValueFour = new Property(
                26, Double.class, "valueFour", false, "VALUE_FOUR");
        public final static Property ValueFive = new Property(
                27, Double.class, "valueFive", false, "VALUE_FIVE");
        public final static Property ValueSix = new Property(
                28, Double.class, "valueSix", false, "VALUE_SIX");
        public final static Property ValueSeven = new Property(
                29, Double.class, "valueSeven", false, "VALUE_SEVEN");
        public final static Property ValueEight = new Property(
                30, Double.class, "valueEight", false, "VALUE_EIGHT");
        public final static Property ReasonKey = new Property(
                31, String.class, "reasonKey", false, "REASON_KEY");
        public final static Property ReasonValue = new Property(
                32, String.class, "reasonValue", false, "REASON_VALUE");
        /**
         * Stored in an INTEGER column: true is written as 1 and false as 0. On reading, any
         * nonzero value becomes true, so a stored 2 also reads as true.
         */
        public final static Property Local = new Property(
                33, Boolean.class, "local", false, "LOCAL");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        /**
         * Each alias refers to the very same Property object as its Properties field, so a
         * condition built from Aliases.catalog targets the CATALOG column exactly as one built
         * from Properties.Catalog would.
         */
        Property catalog = Properties.Catalog;
        Property clientId = Properties.ClientId;
        Property createDate = Properties.CreateDate;
        Property pointClientId = Properties.PointClientId;
        Property pointName = Properties.PointName;
        Property routeDataRoundClientId = Properties.RouteDataRoundClientId;
    }

    ;

    /**
     * The config carries the table and property metadata AbstractDao works from, and the session
     * is passed along unchanged to the superclass.
     */
    public RouteDataDao(org.greenrobot.greendao.internal.DaoConfig config,
                        DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(
            org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does not fail when ROUTE_DATA already exists, so it
        // can run on every start. "_id" INTEGER PRIMARY KEY makes that column SQLite's row id,
        // which is why an insert with a NULL id receives a generated value. Columns appear in
        // ordinal order, so the position of each column here equals its cursor index in
        // readEntity.
        db.execSQL(
                "CREATE TABLE "
                        + (ifNotExists ? "IF NOT EXISTS " : "")
                        + "\"ROUTE_DATA\" ("
                        +
                        "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                        "\"CLIENT_ID\" TEXT," + // 1: clientId
                        "\"POINT_NAME\" TEXT," + // 2: pointName
                        "\"POINT_CLIENT_ID\" TEXT," + // 3:
                        // pointClientId
                        "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT," + // 4:
                        // routeDataRoundClientId
                        "\"CATALOG\" TEXT," + // 5: catalog
                        "\"CREATE_DATE\" INTEGER," + // 6: createDate
                        "\"TYPE_ONE\" TEXT," + // 7: typeOne
                        "\"TYPE_TWO\" TEXT," + // 8: typeTwo
                        "\"TYPE_THREE\" TEXT," + // 9: typeThree
                        "\"TYPE_FOUR\" TEXT," + // 10: typeFour
                        "\"TYPE_FIVE\" TEXT," + // 11: typeFive
                        "\"TYPE_SIX\" TEXT," + // 12: typeSix
                        "\"TYPE_SEVEN\" TEXT," + // 13: typeSeven
                        "\"TYPE_EIGHT\" TEXT," + // 14: typeEight
                        "\"KEY_ONE\" TEXT," + // 15: keyOne
                        "\"KEY_TWO\" TEXT," + // 16: keyTwo
                        "\"KEY_THREE\" TEXT," + // 17: keyThree
                        "\"KEY_FOUR\" TEXT," + // 18: keyFour
                        "\"KEY_FIVE\" TEXT," + // 19: keyFive
                        "\"KEY_SIX\" TEXT," + // 20: keySix
                        "\"KEY_SEVEN\" TEXT," + // 21: keySeven
                        "\"KEY_EIGHT\" TEXT," + // 22: keyEight
                        "\"VALUE_ONE\" REAL," + // 23: valueOne
                        "\"VALUE_TWO\" REAL," + // 24: valueTwo
                        "\"VALUE_THREE\" REAL," + // 25: valueThree
                        "\"VALUE_FOUR\" REAL," + // 26: valueFour
                        "\"VALUE_FIVE\" REAL," + // 27: valueFive
                        "\"VALUE_SIX\" REAL," + // 28: valueSix
                        "\"VALUE_SEVEN\" REAL," + // 29: valueSeven
                        "\"VALUE_EIGHT\" REAL," + // 30: valueEight
                        "\"REASON_KEY\" TEXT," + // 31: reasonKey
                        "\"REASON_VALUE\" TEXT," + // 32: reasonValue
                        "\"LOCAL\" INTEGER);"); // 33: local
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db,
                                 boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing. With true, a
        // missing table is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "\"ROUTE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's values to an SQLite statement; null values stay unbound.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt,
                        RouteData entity) {
        // The statement may be reused for several entities, and null fields are skipped rather
        // than bound. Without this clear, a field that is null now would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves parameter 1 unbound, which means NULL, so SQLite picks the row id on
        // insert. updateKeyAfterInsert then writes that id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Parameter numbers are the Property ordinal plus one because SQLite counts parameters
        // from 1. For example, clientId has ordinal 1 and binds to parameter 2, and reasonValue
        // has ordinal 32 and binds to parameter 33.
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String pointName = entity.pointName;
        if (pointName != null) {
            stmt.bindString(3, pointName);
        }

        String pointClientId = entity.pointClientId;
        if (pointClientId != null) {
            stmt.bindString(4, pointClientId);
        }

        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(5, routeDataRoundClientId);
        }

        String catalog = entity.catalog;
        if (catalog != null) {
            stmt.bindString(6, catalog);
        }

        java.util.Date createDate = entity.createDate;
        if (createDate != null) {
            // Bound as epoch milliseconds. For example, new Date(1000) binds as 1000, and
            // readEntity rebuilds an equal Date from it.
            stmt.bindLong(7, createDate.getTime());
        }

        String typeOne = entity.typeOne;
        if (typeOne != null) {
            stmt.bindString(8, typeOne);
        }

        String typeTwo = entity.typeTwo;
        if (typeTwo != null) {
            stmt.bindString(9, typeTwo);
        }

        String typeThree = entity.typeThree;
        if (typeThree != null) {
            stmt.bindString(10, typeThree);
        }

        String typeFour = entity.typeFour;
        if (typeFour != null) {
            stmt.bindString(11, typeFour);
        }

        String typeFive = entity.typeFive;
        if (typeFive != null) {
            stmt.bindString(12, typeFive);
        }

        String typeSix = entity.typeSix;
        if (typeSix != null) {
            stmt.bindString(13, typeSix);
        }

        String typeSeven = entity.typeSeven;
        if (typeSeven != null) {
            stmt.bindString(14, typeSeven);
        }

        String typeEight = entity.typeEight;
        if (typeEight != null) {
            stmt.bindString(15, typeEight);
        }

        String keyOne = entity.keyOne;
        if (keyOne != null) {
            stmt.bindString(16, keyOne);
        }

        String keyTwo = entity.keyTwo;
        if (keyTwo != null) {
            stmt.bindString(17, keyTwo);
        }

        String keyThree = entity.keyThree;
        if (keyThree != null) {
            stmt.bindString(18, keyThree);
        }

        String keyFour = entity.keyFour;
        if (keyFour != null) {
            stmt.bindString(19, keyFour);
        }

        String keyFive = entity.keyFive;
        if (keyFive != null) {
            stmt.bindString(20, keyFive);
        }

        String keySix = entity.keySix;
        if (keySix != null) {
            stmt.bindString(21, keySix);
        }

        String keySeven = entity.keySeven;
        if (keySeven != null) {
            stmt.bindString(22, keySeven);
        }

        String keyEight = entity.keyEight;
        if (keyEight != null) {
            stmt.bindString(23, keyEight);
        }

        // The Double is unboxed for bindDouble only after the null check, so a null value leaves
        // parameter 24 as NULL and never reaches the unboxing.
        Double valueOne = entity.valueOne;
        if (valueOne != null) {
            stmt.bindDouble(24, valueOne);
        }

        Double valueTwo = entity.valueTwo;
        if (valueTwo != null) {
            stmt.bindDouble(25, valueTwo);
        }

        Double valueThree = entity.valueThree;
        if (valueThree != null) {
            stmt.bindDouble(26, valueThree);
        }

        Double valueFour = entity.valueFour;
        if (valueFour != null) {
            stmt.bindDouble(27, valueFour);
        }

        Double valueFive = entity.valueFive;
        if (valueFive != null) {
            stmt.bindDouble(28, valueFive);
        }

        Double valueSix = entity.valueSix;
        if (valueSix != null) {
            stmt.bindDouble(29, valueSix);
        }

        Double valueSeven = entity.valueSeven;
        if (valueSeven != null) {
            stmt.bindDouble(30, valueSeven);
        }

        Double valueEight = entity.valueEight;
        if (valueEight != null) {
            stmt.bindDouble(31, valueEight);
        }

        String reasonKey = entity.reasonKey;
        if (reasonKey != null) {
            stmt.bindString(32, reasonKey);
        }

        String reasonValue = entity.reasonValue;
        if (reasonValue != null) {
            stmt.bindString(33, reasonValue);
        }

        // A null Boolean leaves parameter 34 unbound, so the column is NULL. readEntity turns a
        // NULL back into null, keeping three distinct states: true, false and unset.
        Boolean local = entity.local;
        if (local != null) {
            // true binds as 1 and false as 0, the same encoding that readEntity decodes with
            // getShort(33) != 0.
            stmt.bindLong(34, local ? 1L : 0L);
        }
    }

    /**
     * Binds the entity's values to the library's statement wrapper; null values stay unbound.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt,
                        RouteData entity) {
        // Performs the same mapping as the SQLiteStatement overload, with the same indices and
        // null handling. Adding or reordering a column means editing both overloads in the same
        // way.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String pointName = entity.pointName;
        if (pointName != null) {
            stmt.bindString(3, pointName);
        }

        String pointClientId = entity.pointClientId;
        if (pointClientId != null) {
            stmt.bindString(4, pointClientId);
        }

        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(5, routeDataRoundClientId);
        }

        String catalog = entity.catalog;
        if (catalog != null) {
            stmt.bindString(6, catalog);
        }

        // Epoch milliseconds, as in the other overload. Because a Date of 0 binds as 0 rather than
        // NULL, it reads back as new Date(0), not null.
        java.util.Date createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindLong(7, createDate.getTime());
        }

        String typeOne = entity.typeOne;
        if (typeOne != null) {
            stmt.bindString(8, typeOne);
        }

        String typeTwo = entity.typeTwo;
        if (typeTwo != null) {
            stmt.bindString(9, typeTwo);
        }

        String typeThree = entity.typeThree;
        if (typeThree != null) {
            stmt.bindString(10, typeThree);
        }

        String typeFour = entity.typeFour;
        if (typeFour != null) {
            stmt.bindString(11, typeFour);
        }

        String typeFive = entity.typeFive;
        if (typeFive != null) {
            stmt.bindString(12, typeFive);
        }

        String typeSix = entity.typeSix;
        if (typeSix != null) {
            stmt.bindString(13, typeSix);
        }

        String typeSeven = entity.typeSeven;
        if (typeSeven != null) {
            stmt.bindString(14, typeSeven);
        }

        String typeEight = entity.typeEight;
        if (typeEight != null) {
            stmt.bindString(15, typeEight);
        }

        String keyOne = entity.keyOne;
        if (keyOne != null) {
            stmt.bindString(16, keyOne);
        }

        String keyTwo = entity.keyTwo;
        if (keyTwo != null) {
            stmt.bindString(17, keyTwo);
        }

        String keyThree = entity.keyThree;
        if (keyThree != null) {
            stmt.bindString(18, keyThree);
        }

        String keyFour = entity.keyFour;
        if (keyFour != null) {
            stmt.bindString(19, keyFour);
        }

        String keyFive = entity.keyFive;
        if (keyFive != null) {
            stmt.bindString(20, keyFive);
        }

        String keySix = entity.keySix;
        if (keySix != null) {
            stmt.bindString(21, keySix);
        }

        String keySeven = entity.keySeven;
        if (keySeven != null) {
            stmt.bindString(22, keySeven);
        }

        String keyEight = entity.keyEight;
        if (keyEight != null) {
            stmt.bindString(23, keyEight);
        }

        Double valueOne = entity.valueOne;
        if (valueOne != null) {
            stmt.bindDouble(24, valueOne);
        }

        Double valueTwo = entity.valueTwo;
        if (valueTwo != null) {
            stmt.bindDouble(25, valueTwo);
        }

        Double valueThree = entity.valueThree;
        if (valueThree != null) {
            stmt.bindDouble(26, valueThree);
        }

        Double valueFour = entity.valueFour;
        if (valueFour != null) {
            stmt.bindDouble(27, valueFour);
        }

        Double valueFive = entity.valueFive;
        if (valueFive != null) {
            stmt.bindDouble(28, valueFive);
        }

        Double valueSix = entity.valueSix;
        if (valueSix != null) {
            stmt.bindDouble(29, valueSix);
        }

        Double valueSeven = entity.valueSeven;
        if (valueSeven != null) {
            stmt.bindDouble(30, valueSeven);
        }

        Double valueEight = entity.valueEight;
        if (valueEight != null) {
            stmt.bindDouble(31, valueEight);
        }

        String reasonKey = entity.reasonKey;
        if (reasonKey != null) {
            stmt.bindString(32, reasonKey);
        }

        String reasonValue = entity.reasonValue;
        if (reasonValue != null) {
            stmt.bindString(33, reasonValue);
        }

        Boolean local = entity.local;
        if (local != null) {
            stmt.bindLong(34, local ? 1L : 0L);
        }
    }

    /**
     * Reads the key from the first column of the current row.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id according to createTable. A NULL there gives a null key instead of 0,
        // which keeps an unsaved row distinct from a row with id 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Creates an entity from the current cursor row.
     */
    @Override
    public final RouteData readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must follow the RouteData constructor's
        // parameter order. Each column is checked with isNull first so that SQL NULL becomes Java
        // null, instead of relying on what getLong, getDouble or getString return for NULL.
        RouteData entity = new RouteData(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // clientId
                cursor.isNull(2) ? null : cursor.getString(2), // pointName
                cursor.isNull(3) ? null : cursor.getString(3), // pointClientId
                cursor.isNull(4) ? null : cursor.getString(4), // routeDataRoundClientId
                cursor.isNull(5) ? null : cursor.getString(5), // catalog
                cursor.isNull(6) ? null : new java.util.Date(
                        cursor.getLong(6)), // createDate
                cursor.isNull(7) ? null : cursor.getString(7), // typeOne
                cursor.isNull(8) ? null : cursor.getString(8), // typeTwo
                cursor.isNull(9) ? null : cursor.getString(9), // typeThree
                cursor.isNull(10) ? null : cursor.getString(10), // typeFour
                cursor.isNull(11) ? null : cursor.getString(11), // typeFive
                cursor.isNull(12) ? null : cursor.getString(12), // typeSix
                cursor.isNull(13) ? null : cursor.getString(13), // typeSeven
                cursor.isNull(14) ? null : cursor.getString(14), // typeEight
                cursor.isNull(15) ? null : cursor.getString(15), // keyOne
                cursor.isNull(16) ? null : cursor.getString(16), // keyTwo
                cursor.isNull(17) ? null : cursor.getString(17), // keyThree
                cursor.isNull(18) ? null : cursor.getString(18), // keyFour
                cursor.isNull(19) ? null : cursor.getString(19), // keyFive
                cursor.isNull(20) ? null : cursor.getString(20), // keySix
                cursor.isNull(21) ? null : cursor.getString(21), // keySeven
                cursor.isNull(22) ? null : cursor.getString(22), // keyEight
                cursor.isNull(23) ? null : cursor.getDouble(23), // valueOne
                cursor.isNull(24) ? null : cursor.getDouble(24), // valueTwo
                cursor.isNull(25) ? null : cursor.getDouble(25), // valueThree
                cursor.isNull(26) ? null : cursor.getDouble(26), // valueFour
                cursor.isNull(27) ? null : cursor.getDouble(27), // valueFive
                cursor.isNull(28) ? null : cursor.getDouble(28), // valueSix
                cursor.isNull(29) ? null : cursor.getDouble(29), // valueSeven
                cursor.isNull(30) ? null : cursor.getDouble(30), // valueEight
                cursor.isNull(31) ? null : cursor.getString(31), // reasonKey
                cursor.isNull(32) ? null : cursor.getString(32), // reasonValue
                cursor.isNull(33) ? null : cursor.getShort(33) != 0 // local
        );
        return entity;
    }

    /**
     * Fills an existing entity from the current cursor row.
     */
    @Override
    public final void readEntity(Cursor cursor, RouteData entity, int offset) {
        // Every field is overwritten, including id. A field whose column is NULL becomes null
        // rather than keeping the value the entity held before the call.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor
                .getString(1);
        entity.pointName = cursor.isNull(2) ? null : cursor
                .getString(2);
        entity.pointClientId = cursor.isNull(3) ? null : cursor
                .getString(3);
        entity.routeDataRoundClientId = cursor.isNull(4) ? null
                : cursor.getString(4);
        entity.catalog = cursor.isNull(5) ? null : cursor.getString(
                5);
        // Same conversion as the constructor path: stored milliseconds are wrapped in a new Date,
        // and NULL gives null.
        entity.createDate = cursor.isNull(6) ? null
                : new java.util.Date(cursor.getLong(6));
        entity.typeOne = cursor.isNull(7) ? null : cursor.getString(
                7);
        entity.typeTwo = cursor.isNull(8) ? null : cursor.getString(
                8);
        entity.typeThree = cursor.isNull(9) ? null : cursor.getString(
                9);
        entity.typeFour = cursor.isNull(10) ? null : cursor.getString(
                10);
        entity.typeFive = cursor.isNull(11) ? null : cursor.getString(
                11);
        entity.typeSix = cursor.isNull(12) ? null : cursor.getString(
                12);
        entity.typeSeven = cursor.isNull(13) ? null : cursor.getString(
                13);
        entity.typeEight = cursor.isNull(14) ? null : cursor.getString(
                14);
        entity.keyOne = cursor.isNull(15) ? null : cursor.getString(
                15);
        entity.keyTwo = cursor.isNull(16) ? null : cursor.getString(
                16);
        entity.keyThree = cursor.isNull(17) ? null : cursor.getString(
                17);
        entity.keyFour = cursor.isNull(18) ? null : cursor.getString(
                18);
        entity.keyFive = cursor.isNull(19) ? null : cursor.getString(
                19);
        entity.keySix = cursor.isNull(20) ? null : cursor.getString(
                20);
        entity.keySeven = cursor.isNull(21) ? null : cursor.getString(
                21);
        entity.keyEight = cursor.isNull(22) ? null : cursor.getString(
                22);
        // Doubles are autoboxed from getDouble. A stored NULL stays null rather than becoming 0.0,
        // which would be indistinguishable from a real zero.
        entity.valueOne = cursor.isNull(23) ? null
                : cursor.getDouble(23);
        entity.valueTwo = cursor.isNull(24) ? null
                : cursor.getDouble(24);
        entity.valueThree = cursor.isNull(25) ? null : cursor.getDouble(
                25);
        entity.valueFour = cursor.isNull(26) ? null : cursor.getDouble(
                26);
        entity.valueFive = cursor.isNull(27) ? null : cursor.getDouble(
                27);
        entity.valueSix = cursor.isNull(28) ? null : cursor.getDouble(
                28);
        entity.valueSeven = cursor.isNull(29) ? null : cursor.getDouble(
                29);
        entity.valueEight = cursor.isNull(30) ? null : cursor.getDouble(
                30);
        entity.reasonKey = cursor.isNull(31) ? null : cursor.getString(
                31);
        entity.reasonValue = cursor.isNull(32) ? null : cursor
                .getString(32);
        // Decoded exactly as in the constructor-based readEntity: NULL gives null, 0 gives false,
        // and any other number gives true.
        entity.local = cursor.isNull(33) ? null
                : (cursor.getShort(33) != 0);
    }

    /**
     * Stores the row id assigned on insert as the entity's key.
     */
    @Override
    public final Long updateKeyAfterInsert(RouteData entity,
                        long rowId) {
        // rowId is the value SQLite assigned to the row on insert; since _id is INTEGER PRIMARY
        // KEY, it is also the _id. For example, an entity inserted with id null that receives row
        // 5 ends with entity.id == 5, and 5 is returned.
        entity.id = rowId;
        return rowId;
    }

    /**
     * Whether the entity already has a key.
     */
    @Override
    public final boolean hasKey(RouteData entity) {
        // A null id means the entity has no row key yet. Any non-null value, even 0, counts as
        // having one.
        return entity.id != null;
    }

    /**
     * Returns the entity's key, or null for a null entity.
     */
    @Override
    public final Long getKey(RouteData entity) {
        // A null entity yields null instead of throwing. For a non-null entity, the result is
        // entity.id as it stands, which is null until an insert or a read fills it.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Returning true tells AbstractDao that entities of this type may be changed and written back
     * through update operations.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
