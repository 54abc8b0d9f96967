/*
 * Maps CommonJsonData objects to rows of one SQLite table through greenDAO, as a subclass of its
 * AbstractDao keyed by a Long. Each persisted field has one fixed position that four places must
 * agree on: the Properties ordinal, the column order in createTable, the bind index in both
 * bindValues overloads (position plus one), and the cursor column read in both readEntity
 * overloads. On write, a prepared statement is filled by bindValues, and after an insert the new
 * rowid comes back through updateKeyAfterInsert. On read, readKey and readEntity turn the current
 * cursor row back into a key or an entity. Dates travel as epoch milliseconds, the Boolean as 0 or
 * 1, and any nullable field left null ends up as SQL NULL.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import com.soldelio.pocket.database.greendao.entity.CommonJsonData;

/**
 * The generic arguments fix the entity type and the key type; the key is the boxed Long in the
 * entity's id field, so null can mean "no key", which is how hasKey treats it.
 */
public class CommonJsonDataDao extends org.greenrobot.greendao.AbstractDao<CommonJsonData, Long> {

    /**
     * createTable and dropTable don't read this constant but repeat the table name as their own
     * literal, so renaming the table has to touch all three places.
     */
    public static final String TABLENAME = "COMMON_JSON_DATA";

    /**
     * Properties of entity CommonJsonData.
    */
    public static class Properties implements Aliases {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. Only
         * this property passes true, and its column _id is the INTEGER PRIMARY KEY that
         * createTable declares. Ordinal 0 is also the cursor column that readKey reads.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * From here on, a property with ordinal N is bound at statement index N + 1 and read from
         * cursor column N. For clientId that means bind index 2 and cursor column 1.
         */
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property routeClientId = new Property(3, String.class, "routeClientId", false, "ROUTE_CLIENT_ID");
        public final static Property routeDataRoundClientId = new Property(4, String.class, "routeDataRoundClientId", false, "ROUTE_DATA_ROUND_CLIENT_ID");
        public final static Property stationClientId = new Property(5, String.class, "stationClientId", false, "STATION_CLIENT_ID");
        /**
         * The three Date properties map to INTEGER columns that hold milliseconds from
         * Date.getTime(), not formatted text dates.
         */
        public final static Property dataCreateDate = new Property(6, Date.class, "dataCreateDate", false, "DATA_CREATE_DATE");
        public final static Property createDate = new Property(7, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property updateDate = new Property(8, Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property monitorItemType = new Property(9, String.class, "monitorItemType", false, "MONITOR_ITEM_TYPE");
        public final static Property jsonString = new Property(10, String.class, "jsonString", false, "JSON_STRING");
        /**
         * modelVersion is the only property with a primitive type; its column is declared NOT
         * NULL, so it is bound every time and read back without a null check.
         */
        public final static Property modelVersion = new Property(11, int.class, "modelVersion", false, "MODEL_VERSION");
        public final static Property modelId = new Property(12, String.class, "modelId", false, "MODEL_ID");
        /**
         * local is a Boolean kept in an INTEGER column as 1 or 0, and a null Boolean stays NULL.
         */
        public final static Property local = new Property(13, Boolean.class, "local", false, "LOCAL");
        public final static Property valueStringOne = new Property(14, String.class, "valueStringOne", false, "VALUE_STRING_ONE");
        public final static Property valueStringTwo = new Property(15, String.class, "valueStringTwo", false, "VALUE_STRING_TWO");
        public final static Property valueStringThree = new Property(16, String.class, "valueStringThree", false, "VALUE_STRING_THREE");
        public final static Property valueStringFour = new Property(17, String.class, "valueStringFour", false, "VALUE_STRING_FOUR");
        public final static Property valueStringFive = new Property(18, String.class, "valueStringFive", false, "VALUE_STRING_FIVE");
        public final static Property valueStringSix = new Property(19, String.class, "valueStringSix", false, "VALUE_STRING_SIX");
        public final static Property valueStringSeven = new Property(20, String.class, "valueStringSeven", false, "VALUE_STRING_SEVEN");
        public final static Property valueStringEight = new Property(21, String.class, "valueStringEight", false, "VALUE_STRING_EIGHT");
        /**
         * The eight Double properties use REAL columns and are bound with bindDouble.
         */
        public final static Property valueDoubleOne = new Property(22, Double.class, "valueDoubleOne", false, "VALUE_DOUBLE_ONE");
        public final static Property valueDoubleTwo = new Property(23, Double.class, "valueDoubleTwo", false, "VALUE_DOUBLE_TWO");
        public final static Property valueDoubleThree = new Property(24, Double.class, "valueDoubleThree", false, "VALUE_DOUBLE_THREE");
        public final static Property valueDoubleFour = new Property(25, Double.class, "valueDoubleFour", false, "VALUE_DOUBLE_FOUR");
        public final static Property valueDoubleFive = new Property(26, Double.class, "valueDoubleFive", false, "VALUE_DOUBLE_FIVE");
        public final static Property valueDoubleSix = new Property(27, Double.class, "valueDoubleSix", false, "VALUE_DOUBLE_SIX");
        public final static Property valueDoubleSeven = new Property(28, Double.class, "valueDoubleSeven", false, "VALUE_DOUBLE_SEVEN");
        public final static Property valueDoubleEight = new Property(29, Double.class, "valueDoubleEight", false, "VALUE_DOUBLE_EIGHT");
        /**
         * The eight Integer properties use INTEGER columns and are bound through bindLong, which
         * widens the int value.
         */
        public final static Property valueIntegerOne = new Property(30, Integer.class, "valueIntegerOne", false, "VALUE_INTEGER_ONE");
        public final static Property valueIntegerTwo = new Property(31, Integer.class, "valueIntegerTwo", false, "VALUE_INTEGER_TWO");
        public final static Property valueIntegerThree = new Property(32, Integer.class, "valueIntegerThree", false, "VALUE_INTEGER_THREE");
        public final static Property valueIntegerFour = new Property(33, Integer.class, "valueIntegerFour", false, "VALUE_INTEGER_FOUR");
        public final static Property valueIntegerFive = new Property(34, Integer.class, "valueIntegerFive", false, "VALUE_INTEGER_FIVE");
        public final static Property valueIntegerSix = new Property(35, Integer.class, "valueIntegerSix", false, "VALUE_INTEGER_SIX");
        public final static Property valueIntegerSeven = new Property(36, Integer.class, "valueIntegerSeven", false, "VALUE_INTEGER_SEVEN");
        public final static Property valueIntegerEight = new Property(37, Integer.class, "valueIntegerEight", false, "VALUE_INTEGER_EIGHT");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        /**
         * Because Properties implements this interface, Properties.ClientId and
         * Properties.clientId both resolve to the one property for CLIENT_ID, so queries written
         * with either spelling hit the same column.
         */
        Property ClientId = Properties.clientId;
        Property CreateDate = Properties.createDate;
        Property Local = Properties.local;
        Property ModelId = Properties.modelId;
        Property MonitorItemType = Properties.monitorItemType;
        Property RouteClientId = Properties.routeClientId;
        Property RouteDataRoundClientId = Properties.routeDataRoundClientId;
        Property StationClientId = Properties.stationClientId;
    }


    /**
     * Passes the config, which carries the table and column metadata, and the session straight to
     * AbstractDao; nothing else is set up here.
     */
    public CommonJsonDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "COMMON_JSON_DATA" (...), which does nothing when the table already exists. With false,
        // an existing table makes execSQL fail with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing comment on each column gives its Properties ordinal; keeping the two in
        // step keeps the schema, the binders and the readers describing the same positions.
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with a
        // NULL id gets the next rowid assigned. MODEL_VERSION is the only NOT NULL column; every
        // other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_JSON_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"NAME\" TEXT," + // 2: name
                "\"ROUTE_CLIENT_ID\" TEXT," + // 3: routeClientId
                "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT," + // 4: routeDataRoundClientId
                "\"STATION_CLIENT_ID\" TEXT," + // 5: stationClientId
                "\"DATA_CREATE_DATE\" INTEGER," + // 6: dataCreateDate
                "\"CREATE_DATE\" INTEGER," + // 7: createDate
                "\"UPDATE_DATE\" INTEGER," + // 8: updateDate
                "\"MONITOR_ITEM_TYPE\" TEXT," + // 9: monitorItemType
                "\"JSON_STRING\" TEXT," + // 10: jsonString
                "\"MODEL_VERSION\" INTEGER NOT NULL ," + // 11: modelVersion
                "\"MODEL_ID\" TEXT," + // 12: modelId
                "\"LOCAL\" INTEGER," + // 13: local
                "\"VALUE_STRING_ONE\" TEXT," + // 14: valueStringOne
                "\"VALUE_STRING_TWO\" TEXT," + // 15: valueStringTwo
                "\"VALUE_STRING_THREE\" TEXT," + // 16: valueStringThree
                "\"VALUE_STRING_FOUR\" TEXT," + // 17: valueStringFour
                "\"VALUE_STRING_FIVE\" TEXT," + // 18: valueStringFive
                "\"VALUE_STRING_SIX\" TEXT," + // 19: valueStringSix
                "\"VALUE_STRING_SEVEN\" TEXT," + // 20: valueStringSeven
                "\"VALUE_STRING_EIGHT\" TEXT," + // 21: valueStringEight
                "\"VALUE_DOUBLE_ONE\" REAL," + // 22: valueDoubleOne
                "\"VALUE_DOUBLE_TWO\" REAL," + // 23: valueDoubleTwo
                "\"VALUE_DOUBLE_THREE\" REAL," + // 24: valueDoubleThree
                "\"VALUE_DOUBLE_FOUR\" REAL," + // 25: valueDoubleFour
                "\"VALUE_DOUBLE_FIVE\" REAL," + // 26: valueDoubleFive
                "\"VALUE_DOUBLE_SIX\" REAL," + // 27: valueDoubleSix
                "\"VALUE_DOUBLE_SEVEN\" REAL," + // 28: valueDoubleSeven
                "\"VALUE_DOUBLE_EIGHT\" REAL," + // 29: valueDoubleEight
                "\"VALUE_INTEGER_ONE\" INTEGER," + // 30: valueIntegerOne
                "\"VALUE_INTEGER_TWO\" INTEGER," + // 31: valueIntegerTwo
                "\"VALUE_INTEGER_THREE\" INTEGER," + // 32: valueIntegerThree
                "\"VALUE_INTEGER_FOUR\" INTEGER," + // 33: valueIntegerFour
                "\"VALUE_INTEGER_FIVE\" INTEGER," + // 34: valueIntegerFive
                "\"VALUE_INTEGER_SIX\" INTEGER," + // 35: valueIntegerSix
                "\"VALUE_INTEGER_SEVEN\" INTEGER," + // 36: valueIntegerSeven
                "\"VALUE_INTEGER_EIGHT\" INTEGER);"); // 37: valueIntegerEight
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL fail; with true it is a
        // no-op. Every stored row is lost together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_JSON_DATA\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to an Android statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, CommonJsonData entity) {
        // An object that is not a CommonJsonData fails with ClassCastException before
        // anything is bound.
        // Null fields are skipped rather than bound, so clearing first is what turns them into
        // NULL. Without it, a reused statement would keep the previous entity's value at that
        // index.
        stmt.clearBindings();
 
        // A null id leaves index 1 NULL, and for the _id rowid column that lets SQLite choose the
        // key on insert; updateKeyAfterInsert then copies it back into the entity.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Property ordinal 1 is bound at index 2 because statement parameters count from 1 while
        // ordinals and cursor columns count from 0.
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String routeClientId = entity.routeClientId;
        if (routeClientId != null) {
            stmt.bindString(4, routeClientId);
        }
 
        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(5, routeDataRoundClientId);
        }
 
        String stationClientId = entity.stationClientId;
        if (stationClientId != null) {
            stmt.bindString(6, stationClientId);
        }
 
        // The date is stored as epoch milliseconds, so a Date one second after the epoch binds as
        // 1000.
        Date dataCreateDate = entity.dataCreateDate;
        if (dataCreateDate != null) {
            stmt.bindLong(7, dataCreateDate.getTime());
        }
 
        Date createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindLong(8, createDate.getTime());
        }
 
        Date updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindLong(9, updateDate.getTime());
        }
 
        String monitorItemType = entity.monitorItemType;
        if (monitorItemType != null) {
            stmt.bindString(10, monitorItemType);
        }
 
        String jsonString = entity.jsonString;
        if (jsonString != null) {
            stmt.bindString(11, jsonString);
        }
        // A primitive int always has a value, so this index is bound on every call without a null
        // check, which the NOT NULL column requires. An entity whose modelVersion holds 0 stores
        // 0.
        stmt.bindLong(12, entity.modelVersion);
 
        String modelId = entity.modelId;
        if (modelId != null) {
            stmt.bindString(13, modelId);
        }
 
        // true binds 1 and false binds 0; readEntity reverses this with a nonzero test.
        Boolean local = entity.local;
        if (local != null) {
            stmt.bindLong(14, local ? 1L: 0L);
        }
 
        String valueStringOne = entity.valueStringOne;
        if (valueStringOne != null) {
            stmt.bindString(15, valueStringOne);
        }
 
        String valueStringTwo = entity.valueStringTwo;
        if (valueStringTwo != null) {
            stmt.bindString(16, valueStringTwo);
        }
 
        String valueStringThree = entity.valueStringThree;
        if (valueStringThree != null) {
            stmt.bindString(17, valueStringThree);
        }
 
        String valueStringFour = entity.valueStringFour;
        if (valueStringFour != null) {
            stmt.bindString(18, valueStringFour);
        }
 
        String valueStringFive = entity.valueStringFive;
        if (valueStringFive != null) {
            stmt.bindString(19, valueStringFive);
        }
 
        String valueStringSix = entity.valueStringSix;
        if (valueStringSix != null) {
            stmt.bindString(20, valueStringSix);
        }
 
        String valueStringSeven = entity.valueStringSeven;
        if (valueStringSeven != null) {
            stmt.bindString(21, valueStringSeven);
        }
 
        String valueStringEight = entity.valueStringEight;
        if (valueStringEight != null) {
            stmt.bindString(22, valueStringEight);
        }
 
        // The Double is auto-unboxed to the primitive double that bindDouble takes; the null check
        // above keeps this unboxing from throwing.
        Double valueDoubleOne = entity.valueDoubleOne;
        if (valueDoubleOne != null) {
            stmt.bindDouble(23, valueDoubleOne);
        }
 
        Double valueDoubleTwo = entity.valueDoubleTwo;
        if (valueDoubleTwo != null) {
            stmt.bindDouble(24, valueDoubleTwo);
        }
 
        Double valueDoubleThree = entity.valueDoubleThree;
        if (valueDoubleThree != null) {
            stmt.bindDouble(25, valueDoubleThree);
        }
 
        Double valueDoubleFour = entity.valueDoubleFour;
        if (valueDoubleFour != null) {
            stmt.bindDouble(26, valueDoubleFour);
        }
 
        Double valueDoubleFive = entity.valueDoubleFive;
        if (valueDoubleFive != null) {
            stmt.bindDouble(27, valueDoubleFive);
        }
 
        Double valueDoubleSix = entity.valueDoubleSix;
        if (valueDoubleSix != null) {
            stmt.bindDouble(28, valueDoubleSix);
        }
 
        Double valueDoubleSeven = entity.valueDoubleSeven;
        if (valueDoubleSeven != null) {
            stmt.bindDouble(29, valueDoubleSeven);
        }
 
        Double valueDoubleEight = entity.valueDoubleEight;
        if (valueDoubleEight != null) {
            stmt.bindDouble(30, valueDoubleEight);
        }
 
        // The Integer is unboxed and widened to long for bindLong, so the INTEGER column keeps the
        // exact value, e.g. -5 binds as -5L.
        Integer valueIntegerOne = entity.valueIntegerOne;
        if (valueIntegerOne != null) {
            stmt.bindLong(31, valueIntegerOne);
        }
 
        Integer valueIntegerTwo = entity.valueIntegerTwo;
        if (valueIntegerTwo != null) {
            stmt.bindLong(32, valueIntegerTwo);
        }
 
        Integer valueIntegerThree = entity.valueIntegerThree;
        if (valueIntegerThree != null) {
            stmt.bindLong(33, valueIntegerThree);
        }
 
        Integer valueIntegerFour = entity.valueIntegerFour;
        if (valueIntegerFour != null) {
            stmt.bindLong(34, valueIntegerFour);
        }
 
        Integer valueIntegerFive = entity.valueIntegerFive;
        if (valueIntegerFive != null) {
            stmt.bindLong(35, valueIntegerFive);
        }
 
        Integer valueIntegerSix = entity.valueIntegerSix;
        if (valueIntegerSix != null) {
            stmt.bindLong(36, valueIntegerSix);
        }
 
        Integer valueIntegerSeven = entity.valueIntegerSeven;
        if (valueIntegerSeven != null) {
            stmt.bindLong(37, valueIntegerSeven);
        }
 
        // Index 38 is the last statement parameter and matches valueIntegerEight at ordinal 37,
        // the last column of the table.
        Integer valueIntegerEight = entity.valueIntegerEight;
        if (valueIntegerEight != null) {
            stmt.bindLong(38, valueIntegerEight);
        }
    }

    /** Binds the entity's values to a library statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, CommonJsonData entity) {
        // This overload uses the same indexes as the SQLiteStatement overload but binds through
        // greenDAO's own statement type, so any column change has to be made in both methods
        // identically.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // The explicit longValue() does the same unboxing that happens implicitly in the other
            // overload; the null check above guarantees a non-null id here.
            stmt.bindLong(1, id.longValue());
        }
 
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String routeClientId = entity.routeClientId;
        if (routeClientId != null) {
            stmt.bindString(4, routeClientId);
        }
 
        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(5, routeDataRoundClientId);
        }
 
        String stationClientId = entity.stationClientId;
        if (stationClientId != null) {
            stmt.bindString(6, stationClientId);
        }
 
        // The same millisecond encoding as the other overload, so rows written through either
        // statement type read back the same way.
        Date dataCreateDate = entity.dataCreateDate;
        if (dataCreateDate != null) {
            stmt.bindLong(7, dataCreateDate.getTime());
        }
 
        Date createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindLong(8, createDate.getTime());
        }
 
        Date updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindLong(9, updateDate.getTime());
        }
 
        String monitorItemType = entity.monitorItemType;
        if (monitorItemType != null) {
            stmt.bindString(10, monitorItemType);
        }
 
        String jsonString = entity.jsonString;
        if (jsonString != null) {
            stmt.bindString(11, jsonString);
        }
        stmt.bindLong(12, entity.modelVersion);
 
        String modelId = entity.modelId;
        if (modelId != null) {
            stmt.bindString(13, modelId);
        }
 
        // The same 1/0 encoding as the other overload, which keeps LOCAL readable by the getShort
        // test in readEntity.
        Boolean local = entity.local;
        if (local != null) {
            stmt.bindLong(14, local ? 1L: 0L);
        }
 
        String valueStringOne = entity.valueStringOne;
        if (valueStringOne != null) {
            stmt.bindString(15, valueStringOne);
        }
 
        String valueStringTwo = entity.valueStringTwo;
        if (valueStringTwo != null) {
            stmt.bindString(16, valueStringTwo);
        }
 
        String valueStringThree = entity.valueStringThree;
        if (valueStringThree != null) {
            stmt.bindString(17, valueStringThree);
        }
 
        String valueStringFour = entity.valueStringFour;
        if (valueStringFour != null) {
            stmt.bindString(18, valueStringFour);
        }
 
        String valueStringFive = entity.valueStringFive;
        if (valueStringFive != null) {
            stmt.bindString(19, valueStringFive);
        }
 
        String valueStringSix = entity.valueStringSix;
        if (valueStringSix != null) {
            stmt.bindString(20, valueStringSix);
        }
 
        String valueStringSeven = entity.valueStringSeven;
        if (valueStringSeven != null) {
            stmt.bindString(21, valueStringSeven);
        }
 
        String valueStringEight = entity.valueStringEight;
        if (valueStringEight != null) {
            stmt.bindString(22, valueStringEight);
        }
 
        // doubleValue() unboxes explicitly, and only after the null check, so a null Double leaves
        // index 23 NULL.
        Double valueDoubleOne = entity.valueDoubleOne;
        if (valueDoubleOne != null) {
            stmt.bindDouble(23, valueDoubleOne.doubleValue());
        }
 
        Double valueDoubleTwo = entity.valueDoubleTwo;
        if (valueDoubleTwo != null) {
            stmt.bindDouble(24, valueDoubleTwo.doubleValue());
        }
 
        Double valueDoubleThree = entity.valueDoubleThree;
        if (valueDoubleThree != null) {
            stmt.bindDouble(25, valueDoubleThree.doubleValue());
        }
 
        Double valueDoubleFour = entity.valueDoubleFour;
        if (valueDoubleFour != null) {
            stmt.bindDouble(26, valueDoubleFour.doubleValue());
        }
 
        Double valueDoubleFive = entity.valueDoubleFive;
        if (valueDoubleFive != null) {
            stmt.bindDouble(27, valueDoubleFive.doubleValue());
        }
 
        Double valueDoubleSix = entity.valueDoubleSix;
        if (valueDoubleSix != null) {
            stmt.bindDouble(28, valueDoubleSix.doubleValue());
        }
 
        Double valueDoubleSeven = entity.valueDoubleSeven;
        if (valueDoubleSeven != null) {
            stmt.bindDouble(29, valueDoubleSeven.doubleValue());
        }
 
        Double valueDoubleEight = entity.valueDoubleEight;
        if (valueDoubleEight != null) {
            stmt.bindDouble(30, valueDoubleEight.doubleValue());
        }
 
        // intValue() yields an int, which bindLong widens to long. Any Integer fits, so nothing is
        // lost or truncated.
        Integer valueIntegerOne = entity.valueIntegerOne;
        if (valueIntegerOne != null) {
            stmt.bindLong(31, valueIntegerOne.intValue());
        }
 
        Integer valueIntegerTwo = entity.valueIntegerTwo;
        if (valueIntegerTwo != null) {
            stmt.bindLong(32, valueIntegerTwo.intValue());
        }
 
        Integer valueIntegerThree = entity.valueIntegerThree;
        if (valueIntegerThree != null) {
            stmt.bindLong(33, valueIntegerThree.intValue());
        }
 
        Integer valueIntegerFour = entity.valueIntegerFour;
        if (valueIntegerFour != null) {
            stmt.bindLong(34, valueIntegerFour.intValue());
        }
 
        Integer valueIntegerFive = entity.valueIntegerFive;
        if (valueIntegerFive != null) {
            stmt.bindLong(35, valueIntegerFive.intValue());
        }
 
        Integer valueIntegerSix = entity.valueIntegerSix;
        if (valueIntegerSix != null) {
            stmt.bindLong(36, valueIntegerSix.intValue());
        }
 
        Integer valueIntegerSeven = entity.valueIntegerSeven;
        if (valueIntegerSeven != null) {
            stmt.bindLong(37, valueIntegerSeven.intValue());
        }
 
        // The last binding, index 38, pairs with cursor column 37 in both readEntity methods.
        Integer valueIntegerEight = entity.valueIntegerEight;
        if (valueIntegerEight != null) {
            stmt.bindLong(38, valueIntegerEight.intValue());
        }
    }

    /** Reads the key from the first column of the current row. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id. Testing isNull first keeps a NULL key as null, rather than taking
        // whatever getLong returns for a NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Creates an entity from the current row. */
    @Override
    public final CommonJsonData readEntity(Cursor cursor, int offset) {
        // Builds the entity through a constructor that takes 38 values positionally in column
        // order 0 to 37, so this argument list must follow that constructor's parameter order
        // exactly. Each nullable column turns NULL into null. Column 11 skips the isNull test
        // because MODEL_VERSION is NOT NULL. LOCAL is read with getShort(13) != 0, so 1 gives
        // true, 0 gives false, and any other nonzero value such as 2 also gives true.
        CommonJsonData entity = new CommonJsonData( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clientId
            cursor.isNull(2) ? null : cursor.getString(2), // name
            cursor.isNull(3) ? null : cursor.getString(3), // routeClientId
            cursor.isNull(4) ? null : cursor.getString(4), // routeDataRoundClientId
            cursor.isNull(5) ? null : cursor.getString(5), // stationClientId
            cursor.isNull(6) ? null : new Date(cursor.getLong(6)), // dataCreateDate
            cursor.isNull(7) ? null : new Date(cursor.getLong(7)), // createDate
            cursor.isNull(8) ? null : new Date(cursor.getLong(8)), // updateDate
            cursor.isNull(9) ? null : cursor.getString(9), // monitorItemType
            cursor.isNull(10) ? null : cursor.getString(10), // jsonString
            cursor.getInt(11), // modelVersion
            cursor.isNull(12) ? null : cursor.getString(12), // modelId
            cursor.isNull(13) ? null : cursor.getShort(13) != 0, // local
            cursor.isNull(14) ? null : cursor.getString(14), // valueStringOne
            cursor.isNull(15) ? null : cursor.getString(15), // valueStringTwo
            cursor.isNull(16) ? null : cursor.getString(16), // valueStringThree
            cursor.isNull(17) ? null : cursor.getString(17), // valueStringFour
            cursor.isNull(18) ? null : cursor.getString(18), // valueStringFive
            cursor.isNull(19) ? null : cursor.getString(19), // valueStringSix
            cursor.isNull(20) ? null : cursor.getString(20), // valueStringSeven
            cursor.isNull(21) ? null : cursor.getString(21), // valueStringEight
            cursor.isNull(22) ? null : cursor.getDouble(22), // valueDoubleOne
            cursor.isNull(23) ? null : cursor.getDouble(23), // valueDoubleTwo
            cursor.isNull(24) ? null : cursor.getDouble(24), // valueDoubleThree
            cursor.isNull(25) ? null : cursor.getDouble(25), // valueDoubleFour
            cursor.isNull(26) ? null : cursor.getDouble(26), // valueDoubleFive
            cursor.isNull(27) ? null : cursor.getDouble(27), // valueDoubleSix
            cursor.isNull(28) ? null : cursor.getDouble(28), // valueDoubleSeven
            cursor.isNull(29) ? null : cursor.getDouble(29), // valueDoubleEight
            cursor.isNull(30) ? null : cursor.getInt(30), // valueIntegerOne
            cursor.isNull(31) ? null : cursor.getInt(31), // valueIntegerTwo
            cursor.isNull(32) ? null : cursor.getInt(32), // valueIntegerThree
            cursor.isNull(33) ? null : cursor.getInt(33), // valueIntegerFour
            cursor.isNull(34) ? null : cursor.getInt(34), // valueIntegerFive
            cursor.isNull(35) ? null : cursor.getInt(35), // valueIntegerSix
            cursor.isNull(36) ? null : cursor.getInt(36), // valueIntegerSeven
            cursor.isNull(37) ? null : cursor.getInt(37) // valueIntegerEight
        );
        return entity;
    }
     
    /** Reads the current row into an existing entity. */
    @Override
    public final void readEntity(Cursor cursor, CommonJsonData entity, int offset) {
        // Every field is overwritten from the row, id included, so the reused entity keeps nothing
        // from its earlier state. A NULL column sets its field to null instead of leaving the old
        // value in place.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.name = cursor.isNull(2) ? null : cursor.getString(2);
        entity.routeClientId = cursor.isNull(3) ? null : cursor.getString(3);
        entity.routeDataRoundClientId = cursor.isNull(4) ? null : cursor.getString(4);
        entity.stationClientId = cursor.isNull(5) ? null : cursor.getString(5);
        // new Date(long) reverses the getTime() used when binding, so 1000 in DATA_CREATE_DATE
        // reads back as a Date one second after the epoch.
        entity.dataCreateDate = cursor.isNull(6) ? null : new Date(cursor.getLong(6));
        entity.createDate = cursor.isNull(7) ? null : new Date(cursor.getLong(7));
        entity.updateDate = cursor.isNull(8) ? null : new Date(cursor.getLong(8));
        entity.monitorItemType = cursor.isNull(9) ? null : cursor.getString(9);
        entity.jsonString = cursor.isNull(10) ? null : cursor.getString(10);
        // Read without an isNull test because the column is NOT NULL; the value is assigned
        // straight to the primitive field.
        entity.modelVersion = cursor.getInt(11);
        entity.modelId = cursor.isNull(12) ? null : cursor.getString(12);
        // Turns the stored 1 or 0 back into true or false, and a NULL column gives a null Boolean.
        // Any nonzero integer in LOCAL, not only 1, reads as true.
        entity.local = cursor.isNull(13) ? null : cursor.getShort(13) != 0;
        entity.valueStringOne = cursor.isNull(14) ? null : cursor.getString(14);
        entity.valueStringTwo = cursor.isNull(15) ? null : cursor.getString(15);
        entity.valueStringThree = cursor.isNull(16) ? null : cursor.getString(16);
        entity.valueStringFour = cursor.isNull(17) ? null : cursor.getString(17);
        entity.valueStringFive = cursor.isNull(18) ? null : cursor.getString(18);
        entity.valueStringSix = cursor.isNull(19) ? null : cursor.getString(19);
        entity.valueStringSeven = cursor.isNull(20) ? null : cursor.getString(20);
        entity.valueStringEight = cursor.isNull(21) ? null : cursor.getString(21);
        // The REAL value comes back as a double and is boxed into the Double field; NULL gives
        // null rather than 0.0.
        entity.valueDoubleOne = cursor.isNull(22) ? null : cursor.getDouble(22);
        entity.valueDoubleTwo = cursor.isNull(23) ? null : cursor.getDouble(23);
        entity.valueDoubleThree = cursor.isNull(24) ? null : cursor.getDouble(24);
        entity.valueDoubleFour = cursor.isNull(25) ? null : cursor.getDouble(25);
        entity.valueDoubleFive = cursor.isNull(26) ? null : cursor.getDouble(26);
        entity.valueDoubleSix = cursor.isNull(27) ? null : cursor.getDouble(27);
        entity.valueDoubleSeven = cursor.isNull(28) ? null : cursor.getDouble(28);
        entity.valueDoubleEight = cursor.isNull(29) ? null : cursor.getDouble(29);
        // getInt reads the INTEGER column as an int, which covers every value the binders wrote,
        // since those values came from Integer fields.
        entity.valueIntegerOne = cursor.isNull(30) ? null : cursor.getInt(30);
        entity.valueIntegerTwo = cursor.isNull(31) ? null : cursor.getInt(31);
        entity.valueIntegerThree = cursor.isNull(32) ? null : cursor.getInt(32);
        entity.valueIntegerFour = cursor.isNull(33) ? null : cursor.getInt(33);
        entity.valueIntegerFive = cursor.isNull(34) ? null : cursor.getInt(34);
        entity.valueIntegerSix = cursor.isNull(35) ? null : cursor.getInt(35);
        entity.valueIntegerSeven = cursor.isNull(36) ? null : cursor.getInt(36);
        // Column 37, the last one, matches bind index 38 in both bindValues overloads.
        entity.valueIntegerEight = cursor.isNull(37) ? null : cursor.getInt(37);
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    public final Long updateKeyAfterInsert(CommonJsonData entity, long rowId) {
        // Writes the rowid SQLite assigned into the entity's id, so the entity now has a key, and
        // returns the same value boxed. For example, an insert that receives rowid 42 leaves
        // entity.id equal to 42, and the method returns 42.
        entity.id = rowId;
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Long getKey(CommonJsonData entity) {
        // A null entity yields a null key here instead of the NullPointerException that hasKey
        // would throw.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** Whether the entity has a key. */
    @Override
    public final boolean hasKey(CommonJsonData entity) {
        // Unlike getKey, this dereferences directly, so the entity must not be null.
        // A key of 0 still counts as present; only null means no key.
        return entity.id != null;
    }


    /**
     * Always answers true to AbstractDao for this entity type. It takes no entity, so it says
     * nothing about whether a particular entity has a key; hasKey is the per-entity check.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
