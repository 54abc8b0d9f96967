/*
 * Maps SurveyStation entities to rows of the SURVEY_STATION SQLite table for the greenDAO library,
 * which calls these methods when it inserts, updates, loads and deletes. Properties gives each of
 * the 58 columns an ordinal that is its 0-based cursor index and, plus one, its statement bind
 * position. Writing goes through one of the two bindValues overloads, which bind positions 1 to 47
 * themselves and pass positions 48 to 58 to bindExtraColumns. Reading goes through readEntity,
 * which takes columns 0 to 46 and then lets readExtraColumns set the rest. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity. The column layout is repeated in
 * Properties, createTable, both bindValues overloads and both readEntity methods, so a column
 * change has to be made in each of them in step.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.SurveyStation;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * The type arguments make SurveyStation the entity type and Long its key type, and the key comes
 * from the _id column. Every override below is called by the base class rather than by application
 * code, and each one works in column order.
 */
public class SurveyStationDao extends org.greenrobot.greendao.AbstractDao<SurveyStation, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, because those
     * methods spell the name out and do not read this constant.
     */
    public static final String TABLENAME = "SURVEY_STATION";

    /**
     * Properties of entity SurveyStation, with their column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. Only this entry sets the primary-key flag. Its ordinal 0 is the cursor column that
         * readKey and readEntity read the key from.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal here is the column's position in the CREATE TABLE statement and in the
         * cursor. For example, stationName is ordinal 1, is read from cursor column 1 and is bound
         * at position 2.
         */
        public final static Property stationName = new Property(1, String.class, "stationName", false, "STATION_NAME");
        public final static Property clientId = new Property(2, String.class, "clientId", false, "CLIENT_ID");
        public final static Property createDate = new Property(3, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property updateDate = new Property(4, Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property routeDataRoundClientId = new Property(5, String.class, "routeDataRoundClientId", false, "ROUTE_DATA_ROUND_CLIENT_ID");
        public final static Property pointCountTotal = new Property(6, Integer.class, "pointCountTotal", false, "POINT_COUNT_TOTAL");
        public final static Property surveyTime = new Property(7, Integer.class, "surveyTime", false, "SURVEY_TIME");
        public final static Property cjr = new Property(8, String.class, "cjr", false, "CJR");
        /**
         * The property name "x" and the column X differ from the constant's name coordX, so
         * queries must use this constant rather than a string built from the Java name.
         */
        public final static Property coordX = new Property(9, Double.class, "x", false, "X");
        public final static Property coordY = new Property(10, Double.class, "y", false, "Y");
        public final static Property coordZ = new Property(11, Double.class, "z", false, "Z");
        public final static Property stationMethod = new Property(12, String.class, "stationMethod", false, "STATION_METHOD");
        public final static Property recordDisplay = new Property(13, String.class, "recordDisplay", false, "RECORD_DISPLAY");
        public final static Property stationPointClientId = new Property(14, String.class, "stationPointClientId", false, "STATION_POINT_CLIENT_ID");
        public final static Property stationPointName = new Property(15, String.class, "stationPointName", false, "STATION_POINT_NAME");
        public final static Property stationHeight = new Property(16, Double.class, "stationHeight", false, "STATION_HEIGHT");
        public final static Property temperature = new Property(17, Double.class, "temperature", false, "TEMPERATURE");
        public final static Property humidity = new Property(18, Double.class, "humidity", false, "HUMIDITY");
        public final static Property airPressure = new Property(19, Double.class, "airPressure", false, "AIR_PRESSURE");
        public final static Property valueStringOne = new Property(20, String.class, "valueStringOne", false, "VALUE_STRING_ONE");
        /**
         * Ordinals 20 to 43 form three runs of eight: TEXT columns at 20 to 27, REAL columns at 28
         * to 35 and INTEGER columns at 36 to 43.
         */
        public final static Property valueStringTwo = new Property(21, String.class, "valueStringTwo", false, "VALUE_STRING_TWO");
        public final static Property valueStringThree = new Property(22, String.class, "valueStringThree", false, "VALUE_STRING_THREE");
        public final static Property valueStringFour = new Property(23, String.class, "valueStringFour", false, "VALUE_STRING_FOUR");
        public final static Property valueStringFive = new Property(24, String.class, "valueStringFive", false, "VALUE_STRING_FIVE");
        public final static Property valueStringSix = new Property(25, String.class, "valueStringSix", false, "VALUE_STRING_SIX");
        public final static Property valueStringSeven = new Property(26, String.class, "valueStringSeven", false, "VALUE_STRING_SEVEN");
        public final static Property valueStringEight = new Property(27, String.class, "valueStringEight", false, "VALUE_STRING_EIGHT");
        public final static Property valueDoubleOne = new Property(28, Double.class, "valueDoubleOne", false, "VALUE_DOUBLE_ONE");
        public final static Property valueDoubleTwo = new Property(29, Double.class, "valueDoubleTwo", false, "VALUE_DOUBLE_TWO");
        public final static Property valueDoubleThree = new Property(30, Double.class, "valueDoubleThree", false, "VALUE_DOUBLE_THREE");
        public final static Property valueDoubleFour = new Property(31, Double.class, "valueDoubleFour", false, "VALUE_DOUBLE_FOUR");
        public final static Property valueDoubleFive = new Property(32, Double.class, "valueDoubleFive", false, "VALUE_DOUBLE_FIVE");
        public final static Property valueDoubleSix = new Property(33, Double.class, "valueDoubleSix", false, "VALUE_DOUBLE_SIX");
        public final static Property valueDoubleSeven = new Property(34, Double.class, "valueDoubleSeven", false, "VALUE_DOUBLE_SEVEN");
        public final static Property valueDoubleEight = new Property(35, Double.class, "valueDoubleEight", false, "VALUE_DOUBLE_EIGHT");
        public final static Property valueIntegerOne = new Property(36, Integer.class, "valueIntegerOne", false, "VALUE_INTEGER_ONE");
        public final static Property valueIntegerTwo = new Property(37, Integer.class, "valueIntegerTwo", false, "VALUE_INTEGER_TWO");
        public final static Property valueIntegerThree = new Property(38, Integer.class, "valueIntegerThree", false, "VALUE_INTEGER_THREE");
        public final static Property valueIntegerFour = new Property(39, Integer.class, "valueIntegerFour", false, "VALUE_INTEGER_FOUR");
        public final static Property valueIntegerFive = new Property(40, Integer.class, "valueIntegerFive", false, "VALUE_INTEGER_FIVE");
        public final static Property valueIntegerSix = new Property(41, Integer.class, "valueIntegerSix", false, "VALUE_INTEGER_SIX");
        public final static Property valueIntegerSeven = new Property(42, Integer.class, "valueIntegerSeven", false, "VALUE_INTEGER_SEVEN");
        public final static Property valueIntegerEight = new Property(43, Integer.class, "valueIntegerEight", false, "VALUE_INTEGER_EIGHT");
        /**
         * A Boolean property backed by an INTEGER column. It is written as 1 or 0 and read back as
         * true for any nonzero value.
         */
        public final static Property local = new Property(44, Boolean.class, "local", false, "LOCAL");
        public final static Property ruleNo = new Property(45, String.class, "ruleNo", false, "RULE_NO");
        public final static Property jsonString = new Property(46, String.class, "jsonString", false, "JSON_STRING");
        /**
         * From ordinal 47 on, the two bindValues overloads and the two readEntity methods do not
         * handle the columns directly. bindExtraColumns and readExtraColumns bind and read them
         * instead.
         */
        public final static Property stationType = new Property(47, String.class, "stationType", false, "STATION_TYPE");
        public final static Property surveyType = new Property(48, String.class, "surveyType", false, "SURVEY_TYPE");
        public final static Property measureMode = new Property(49, String.class, "measureMode", false, "MEASURE_MODE");
        public final static Property faceFlag = new Property(50, String.class, "faceFlag", false, "FACE_FLAG");
        public final static Property side = new Property(51, String.class, "side", false, "SIDE");
        public final static Property distances = new Property(52, String.class, "distances", false, "DISTANCES");
        public final static Property scale = new Property(53, Double.class, "scale", false, "SCALE");
        public final static Property ratio = new Property(54, Double.class, "ratio", false, "RATIO");
        public final static Property scaleNumber = new Property(55, String.class, "scaleNumber", false, "SCALE_NUMBER");
        public final static Property averageDistance = new Property(56, Double.class, "averageDistance", false, "AVERAGE_DISTANCE");
        /**
         * The highest ordinal is 57, so the table has 58 columns and the highest bind position is
         * 58.
         */
        public final static Property verticalLineDistance = new Property(57, Double.class, "verticalLineDistance", false, "VERTICAL_LINE_DISTANCE");
    }

    ;


    /**
     * The config and the session are handed unchanged to the base class, which keeps them and uses
     * them for its statements and identity handling.
     */
    public SurveyStationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes a no-op on a database that already has the
        // table. With false, creating the table a second time makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" declared as INTEGER PRIMARY KEY is SQLite's rowid alias. An insert with no id
        // bound therefore gets the next row id, which updateKeyAfterInsert then stores in the entity.
        // Dates go in INTEGER columns as milliseconds since the epoch, and LOCAL is an INTEGER
        // holding 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"SURVEY_STATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATION_NAME\" TEXT," + // 1: stationName
                "\"CLIENT_ID\" TEXT," + // 2: clientId
                "\"CREATE_DATE\" INTEGER," + // 3: createDate
                "\"UPDATE_DATE\" INTEGER," + // 4: updateDate
                "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT," + // 5: routeDataRoundClientId
                "\"POINT_COUNT_TOTAL\" INTEGER," + // 6: pointCountTotal
                "\"SURVEY_TIME\" INTEGER," + // 7: surveyTime
                "\"CJR\" TEXT," + // 8: cjr
                "\"X\" REAL," + // 9: x
                "\"Y\" REAL," + // 10: y
                "\"Z\" REAL," + // 11: z
                "\"STATION_METHOD\" TEXT," + // 12: stationMethod
                "\"RECORD_DISPLAY\" TEXT," + // 13: recordDisplay
                "\"STATION_POINT_CLIENT_ID\" TEXT," + // 14: stationPointClientId
                "\"STATION_POINT_NAME\" TEXT," + // 15: stationPointName
                "\"STATION_HEIGHT\" REAL," + // 16: stationHeight
                "\"TEMPERATURE\" REAL," + // 17: temperature
                "\"HUMIDITY\" REAL," + // 18: humidity
                "\"AIR_PRESSURE\" REAL," + // 19: airPressure
                "\"VALUE_STRING_ONE\" TEXT," + // 20: valueStringOne
                "\"VALUE_STRING_TWO\" TEXT," + // 21: valueStringTwo
                "\"VALUE_STRING_THREE\" TEXT," + // 22: valueStringThree
                "\"VALUE_STRING_FOUR\" TEXT," + // 23: valueStringFour
                "\"VALUE_STRING_FIVE\" TEXT," + // 24: valueStringFive
                "\"VALUE_STRING_SIX\" TEXT," + // 25: valueStringSix
                "\"VALUE_STRING_SEVEN\" TEXT," + // 26: valueStringSeven
                "\"VALUE_STRING_EIGHT\" TEXT," + // 27: valueStringEight
                "\"VALUE_DOUBLE_ONE\" REAL," + // 28: valueDoubleOne
                "\"VALUE_DOUBLE_TWO\" REAL," + // 29: valueDoubleTwo
                "\"VALUE_DOUBLE_THREE\" REAL," + // 30: valueDoubleThree
                "\"VALUE_DOUBLE_FOUR\" REAL," + // 31: valueDoubleFour
                "\"VALUE_DOUBLE_FIVE\" REAL," + // 32: valueDoubleFive
                "\"VALUE_DOUBLE_SIX\" REAL," + // 33: valueDoubleSix
                "\"VALUE_DOUBLE_SEVEN\" REAL," + // 34: valueDoubleSeven
                "\"VALUE_DOUBLE_EIGHT\" REAL," + // 35: valueDoubleEight
                "\"VALUE_INTEGER_ONE\" INTEGER," + // 36: valueIntegerOne
                "\"VALUE_INTEGER_TWO\" INTEGER," + // 37: valueIntegerTwo
                "\"VALUE_INTEGER_THREE\" INTEGER," + // 38: valueIntegerThree
                "\"VALUE_INTEGER_FOUR\" INTEGER," + // 39: valueIntegerFour
                "\"VALUE_INTEGER_FIVE\" INTEGER," + // 40: valueIntegerFive
                "\"VALUE_INTEGER_SIX\" INTEGER," + // 41: valueIntegerSix
                "\"VALUE_INTEGER_SEVEN\" INTEGER," + // 42: valueIntegerSeven
                "\"VALUE_INTEGER_EIGHT\" INTEGER," + // 43: valueIntegerEight
                "\"LOCAL\" INTEGER," + // 44: local
                "\"RULE_NO\" TEXT," + // 45: ruleNo
                "\"JSON_STRING\" TEXT," + // 46: jsonString
                "\"STATION_TYPE\" TEXT," + // 47: stationType
                "\"SURVEY_TYPE\" TEXT," + // 48: surveyType
                "\"MEASURE_MODE\" TEXT," + // 49: measureMode
                "\"FACE_FLAG\" TEXT," + // 50: faceFlag
                "\"SIDE\" TEXT," + // 51: side
                "\"DISTANCES\" TEXT," + // 52: distances
                "\"SCALE\" REAL," + // 53: scale
                "\"RATIO\" REAL," + // 54: ratio
                "\"SCALE_NUMBER\" TEXT," + // 55: scaleNumber
                "\"AVERAGE_DISTANCE\" REAL," + // 56: averageDistance
                "\"VERTICAL_LINE_DISTANCE\" REAL);"); // 57: verticalLineDistance
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail. With true, it
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURVEY_STATION\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's values to an Android SQLite statement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SurveyStation entity) {
        // Bind positions are 1-based while cursor columns are 0-based, so each field binds at its
        // Properties index plus one. For example, jsonString is column 46 and binds at position
        // 47.
        // Null fields are skipped rather than bound, so clearing first is what leaves them NULL.
        // Without it, a reused statement would keep the previous entity's value at every position
        // this entity skips.
        stmt.clearBindings();

        // A null id leaves position 1 unbound and so NULL. A set id is bound as is, so a plain
        // INSERT with an id already in the table breaks the primary key, while an
        // insert-or-replace overwrites that row.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Entity fields and columns are paired by position, not by name. Here entity.name goes to
        // position 2, the STATION_NAME column, and the reads in readEntity take it back from
        // column 1 into entity.name. Any rename on either side must keep this pairing.
        String stationName = entity.name;
        if (stationName != null) {
            stmt.bindString(2, stationName);
        }

        String clientId = entity.code;
        if (clientId != null) {
            stmt.bindString(3, clientId);
        }

        Date createDate = entity.startTime;
        if (createDate != null) {
            // A Date is stored as its milliseconds since the epoch. For example, a Date one second
            // after the epoch binds 1000, and readEntity turns 1000 back into an equal Date.
            stmt.bindLong(4, createDate.getTime());
        }

        Date updateDate = entity.endTime;
        if (updateDate != null) {
            stmt.bindLong(5, updateDate.getTime());
        }

        String routeDataRoundClientId = entity.remark;
        if (routeDataRoundClientId != null) {
            stmt.bindString(6, routeDataRoundClientId);
        }

        Integer pointCountTotal = entity.level;
        if (pointCountTotal != null) {
            // The Integer is unboxed and widened to long for binding. On reading, getInt narrows
            // it back to an int.
            stmt.bindLong(7, pointCountTotal);
        }

        Integer surveyTime = entity.grade;
        if (surveyTime != null) {
            stmt.bindLong(8, surveyTime);
        }

        String cjr = entity.category;
        if (cjr != null) {
            stmt.bindString(9, cjr);
        }

        Double x = entity.x;
        if (x != null) {
            // Doubles bind with bindDouble into REAL columns and are read back with getDouble, so
            // the value round-trips at double precision.
            stmt.bindDouble(10, x);
        }

        Double y = entity.y;
        if (y != null) {
            stmt.bindDouble(11, y);
        }

        Double z = entity.z;
        if (z != null) {
            stmt.bindDouble(12, z);
        }

        String stationMethod = entity.owner;
        if (stationMethod != null) {
            stmt.bindString(13, stationMethod);
        }

        String recordDisplay = entity.unit;
        if (recordDisplay != null) {
            stmt.bindString(14, recordDisplay);
        }

        String stationPointClientId = entity.address;
        if (stationPointClientId != null) {
            stmt.bindString(15, stationPointClientId);
        }

        String stationPointName = entity.photo;
        if (stationPointName != null) {
            stmt.bindString(16, stationPointName);
        }

        Double stationHeight = entity.sourceX;
        if (stationHeight != null) {
            stmt.bindDouble(17, stationHeight);
        }

        Double temperature = entity.sourceY;
        if (temperature != null) {
            stmt.bindDouble(18, temperature);
        }

        Double humidity = entity.sourceZ;
        if (humidity != null) {
            stmt.bindDouble(19, humidity);
        }

        Double airPressure = entity.sourceHeight;
        if (airPressure != null) {
            stmt.bindDouble(20, airPressure);
        }

        String valueStringOne = entity.label;
        if (valueStringOne != null) {
            stmt.bindString(21, valueStringOne);
        }

        String valueStringTwo = entity.labelType;
        if (valueStringTwo != null) {
            stmt.bindString(22, valueStringTwo);
        }

        String valueStringThree = entity.material;
        if (valueStringThree != null) {
            stmt.bindString(23, valueStringThree);
        }

        String valueStringFour = entity.landmark;
        if (valueStringFour != null) {
            stmt.bindString(24, valueStringFour);
        }

        String valueStringFive = entity.surveyor;
        if (valueStringFive != null) {
            stmt.bindString(25, valueStringFive);
        }

        String valueStringSix = entity.dateText;
        if (valueStringSix != null) {
            stmt.bindString(26, valueStringSix);
        }

        String valueStringSeven = entity.weather;
        if (valueStringSeven != null) {
            stmt.bindString(27, valueStringSeven);
        }

        String valueStringEight = entity.method;
        if (valueStringEight != null) {
            stmt.bindString(28, valueStringEight);
        }

        Double valueDoubleOne = entity.measuredX;
        if (valueDoubleOne != null) {
            stmt.bindDouble(29, valueDoubleOne);
        }

        Double valueDoubleTwo = entity.measuredY;
        if (valueDoubleTwo != null) {
            stmt.bindDouble(30, valueDoubleTwo);
        }

        Double valueDoubleThree = entity.measuredZ;
        if (valueDoubleThree != null) {
            stmt.bindDouble(31, valueDoubleThree);
        }

        Double valueDoubleFour = entity.deltaX;
        if (valueDoubleFour != null) {
            stmt.bindDouble(32, valueDoubleFour);
        }

        Double valueDoubleFive = entity.deltaY;
        if (valueDoubleFive != null) {
            stmt.bindDouble(33, valueDoubleFive);
        }

        Double valueDoubleSix = entity.deltaZ;
        if (valueDoubleSix != null) {
            stmt.bindDouble(34, valueDoubleSix);
        }

        Double valueDoubleSeven = entity.precision;
        if (valueDoubleSeven != null) {
            stmt.bindDouble(35, valueDoubleSeven);
        }

        Double valueDoubleEight = entity.tolerance;
        if (valueDoubleEight != null) {
            stmt.bindDouble(36, valueDoubleEight);
        }

        Integer valueIntegerOne = entity.seq;
        if (valueIntegerOne != null) {
            stmt.bindLong(37, valueIntegerOne);
        }

        Integer valueIntegerTwo = entity.type;
        if (valueIntegerTwo != null) {
            stmt.bindLong(38, valueIntegerTwo);
        }

        Integer valueIntegerThree = entity.status;
        if (valueIntegerThree != null) {
            stmt.bindLong(39, valueIntegerThree);
        }

        Integer valueIntegerFour = entity.flag1;
        if (valueIntegerFour != null) {
            stmt.bindLong(40, valueIntegerFour);
        }

        Integer valueIntegerFive = entity.flag2;
        if (valueIntegerFive != null) {
            stmt.bindLong(41, valueIntegerFive);
        }

        Integer valueIntegerSix = entity.flag3;
        if (valueIntegerSix != null) {
            stmt.bindLong(42, valueIntegerSix);
        }

        Integer valueIntegerSeven = entity.flag4;
        if (valueIntegerSeven != null) {
            stmt.bindLong(43, valueIntegerSeven);
        }

        Integer valueIntegerEight = entity.flag5;
        if (valueIntegerEight != null) {
            stmt.bindLong(44, valueIntegerEight);
        }

        Boolean local = entity.enabled;
        if (local != null) {
            // true binds 1 and false binds 0. A null Boolean is not bound at all, so it stays NULL
            // rather than becoming 0.
            stmt.bindLong(45, local ? 1L : 0L);
        }

        String ruleNo = entity.memo;
        if (ruleNo != null) {
            stmt.bindString(46, ruleNo);
        }

        String jsonString = entity.attachment;
        if (jsonString != null) {
            stmt.bindString(47, jsonString);
        }
        // Wrapping the Android statement lets the shared helper bind positions 48 to 58 into this
        // same statement. Without this call, those columns would stay NULL after clearBindings,
        // for inserts and updates alike.
        bindExtraColumns(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Binds the entity's values to a database statement of the DAO library.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SurveyStation entity) {
        // Same order and positions as the SQLiteStatement overload, which already explains why
        // bindings are cleared first. The library chooses between the overloads by statement type,
        // so the two bodies must stay identical.
        stmt.clearBindings();

        // A null id again leaves position 1 NULL, and the base class later fills the key through
        // updateKeyAfterInsert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String stationName = entity.name;
        if (stationName != null) {
            stmt.bindString(2, stationName);
        }

        String clientId = entity.code;
        if (clientId != null) {
            stmt.bindString(3, clientId);
        }

        Date createDate = entity.startTime;
        if (createDate != null) {
            // As in the other overload, the Date is bound as milliseconds since the epoch, which
            // fits the INTEGER type of CREATE_DATE.
            stmt.bindLong(4, createDate.getTime());
        }

        Date updateDate = entity.endTime;
        if (updateDate != null) {
            stmt.bindLong(5, updateDate.getTime());
        }

        String routeDataRoundClientId = entity.remark;
        if (routeDataRoundClientId != null) {
            stmt.bindString(6, routeDataRoundClientId);
        }

        Integer pointCountTotal = entity.level;
        if (pointCountTotal != null) {
            stmt.bindLong(7, pointCountTotal);
        }

        Integer surveyTime = entity.grade;
        if (surveyTime != null) {
            stmt.bindLong(8, surveyTime);
        }

        String cjr = entity.category;
        if (cjr != null) {
            stmt.bindString(9, cjr);
        }

        Double x = entity.x;
        if (x != null) {
            stmt.bindDouble(10, x);
        }

        Double y = entity.y;
        if (y != null) {
            stmt.bindDouble(11, y);
        }

        Double z = entity.z;
        if (z != null) {
            stmt.bindDouble(12, z);
        }

        String stationMethod = entity.owner;
        if (stationMethod != null) {
            stmt.bindString(13, stationMethod);
        }

        String recordDisplay = entity.unit;
        if (recordDisplay != null) {
            stmt.bindString(14, recordDisplay);
        }

        String stationPointClientId = entity.address;
        if (stationPointClientId != null) {
            stmt.bindString(15, stationPointClientId);
        }

        String stationPointName = entity.photo;
        if (stationPointName != null) {
            stmt.bindString(16, stationPointName);
        }

        Double stationHeight = entity.sourceX;
        if (stationHeight != null) {
            stmt.bindDouble(17, stationHeight);
        }

        Double temperature = entity.sourceY;
        if (temperature != null) {
            stmt.bindDouble(18, temperature);
        }

        Double humidity = entity.sourceZ;
        if (humidity != null) {
            stmt.bindDouble(19, humidity);
        }

        Double airPressure = entity.sourceHeight;
        if (airPressure != null) {
            stmt.bindDouble(20, airPressure);
        }

        String valueStringOne = entity.label;
        if (valueStringOne != null) {
            stmt.bindString(21, valueStringOne);
        }

        String valueStringTwo = entity.labelType;
        if (valueStringTwo != null) {
            stmt.bindString(22, valueStringTwo);
        }

        String valueStringThree = entity.material;
        if (valueStringThree != null) {
            stmt.bindString(23, valueStringThree);
        }

        String valueStringFour = entity.landmark;
        if (valueStringFour != null) {
            stmt.bindString(24, valueStringFour);
        }

        String valueStringFive = entity.surveyor;
        if (valueStringFive != null) {
            stmt.bindString(25, valueStringFive);
        }

        String valueStringSix = entity.dateText;
        if (valueStringSix != null) {
            stmt.bindString(26, valueStringSix);
        }

        String valueStringSeven = entity.weather;
        if (valueStringSeven != null) {
            stmt.bindString(27, valueStringSeven);
        }

        String valueStringEight = entity.method;
        if (valueStringEight != null) {
            stmt.bindString(28, valueStringEight);
        }

        Double valueDoubleOne = entity.measuredX;
        if (valueDoubleOne != null) {
            stmt.bindDouble(29, valueDoubleOne);
        }

        Double valueDoubleTwo = entity.measuredY;
        if (valueDoubleTwo != null) {
            stmt.bindDouble(30, valueDoubleTwo);
        }

        Double valueDoubleThree = entity.measuredZ;
        if (valueDoubleThree != null) {
            stmt.bindDouble(31, valueDoubleThree);
        }

        Double valueDoubleFour = entity.deltaX;
        if (valueDoubleFour != null) {
            stmt.bindDouble(32, valueDoubleFour);
        }

        Double valueDoubleFive = entity.deltaY;
        if (valueDoubleFive != null) {
            stmt.bindDouble(33, valueDoubleFive);
        }

        Double valueDoubleSix = entity.deltaZ;
        if (valueDoubleSix != null) {
            stmt.bindDouble(34, valueDoubleSix);
        }

        Double valueDoubleSeven = entity.precision;
        if (valueDoubleSeven != null) {
            stmt.bindDouble(35, valueDoubleSeven);
        }

        Double valueDoubleEight = entity.tolerance;
        if (valueDoubleEight != null) {
            stmt.bindDouble(36, valueDoubleEight);
        }

        Integer valueIntegerOne = entity.seq;
        if (valueIntegerOne != null) {
            stmt.bindLong(37, valueIntegerOne);
        }

        Integer valueIntegerTwo = entity.type;
        if (valueIntegerTwo != null) {
            stmt.bindLong(38, valueIntegerTwo);
        }

        Integer valueIntegerThree = entity.status;
        if (valueIntegerThree != null) {
            stmt.bindLong(39, valueIntegerThree);
        }

        Integer valueIntegerFour = entity.flag1;
        if (valueIntegerFour != null) {
            stmt.bindLong(40, valueIntegerFour);
        }

        Integer valueIntegerFive = entity.flag2;
        if (valueIntegerFive != null) {
            stmt.bindLong(41, valueIntegerFive);
        }

        Integer valueIntegerSix = entity.flag3;
        if (valueIntegerSix != null) {
            stmt.bindLong(42, valueIntegerSix);
        }

        Integer valueIntegerSeven = entity.flag4;
        if (valueIntegerSeven != null) {
            stmt.bindLong(43, valueIntegerSeven);
        }

        Integer valueIntegerEight = entity.flag5;
        if (valueIntegerEight != null) {
            stmt.bindLong(44, valueIntegerEight);
        }

        Boolean local = entity.enabled;
        if (local != null) {
            // Same 1 or 0 encoding as the other overload, so rows written by either overload read
            // back alike.
            stmt.bindLong(45, local ? 1L : 0L);
        }

        String ruleNo = entity.memo;
        if (ruleNo != null) {
            stmt.bindString(46, ruleNo);
        }

        String jsonString = entity.attachment;
        if (jsonString != null) {
            stmt.bindString(47, jsonString);
        }
        // This statement already has the library's type, so it is passed to bindExtraColumns as
        // is, with no wrapper.
        bindExtraColumns(stmt, entity);
    }

    /**
     * Reads the primary key from the first column.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads the key from cursor column 0. A NULL there yields a null key rather than 0,
        // because getLong alone would turn NULL into 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Creates a new entity from the cursor's current row.
     */
    @Override
    public final SurveyStation readEntity(Cursor cursor, int offset) {
        // The constructor takes the 47 values of columns 0 to 46 in column order. The last 11
        // fields are not constructor arguments and are set afterwards by readExtraColumns.
        SurveyStation entity = new SurveyStation(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // stationName
                cursor.isNull(2) ? null : cursor.getString(2), // clientId
                cursor.isNull(3) ? null : new Date(cursor.getLong(3)), // createDate
                cursor.isNull(4) ? null : new Date(cursor.getLong(4)), // updateDate
                cursor.isNull(5) ? null : cursor.getString(5), // routeDataRoundClientId
                cursor.isNull(6) ? null : cursor.getInt(6), // pointCountTotal
                cursor.isNull(7) ? null : cursor.getInt(7), // surveyTime
                cursor.isNull(8) ? null : cursor.getString(8), // cjr
                cursor.isNull(9) ? null : cursor.getDouble(9), // x
                cursor.isNull(10) ? null : cursor.getDouble(10), // y
                cursor.isNull(11) ? null : cursor.getDouble(11), // z
                cursor.isNull(12) ? null : cursor.getString(12), // stationMethod
                cursor.isNull(13) ? null : cursor.getString(13), // recordDisplay
                cursor.isNull(14) ? null : cursor.getString(14), // stationPointClientId
                cursor.isNull(15) ? null : cursor.getString(15), // stationPointName
                cursor.isNull(16) ? null : cursor.getDouble(16), // stationHeight
                cursor.isNull(17) ? null : cursor.getDouble(17), // temperature
                cursor.isNull(18) ? null : cursor.getDouble(18), // humidity
                cursor.isNull(19) ? null : cursor.getDouble(19), // airPressure
                cursor.isNull(20) ? null : cursor.getString(20), // valueStringOne
                cursor.isNull(21) ? null : cursor.getString(21), // valueStringTwo
                cursor.isNull(22) ? null : cursor.getString(22), // valueStringThree
                cursor.isNull(23) ? null : cursor.getString(23), // valueStringFour
                cursor.isNull(24) ? null : cursor.getString(24), // valueStringFive
                cursor.isNull(25) ? null : cursor.getString(25), // valueStringSix
                cursor.isNull(26) ? null : cursor.getString(26), // valueStringSeven
                cursor.isNull(27) ? null : cursor.getString(27), // valueStringEight
                cursor.isNull(28) ? null : cursor.getDouble(28), // valueDoubleOne
                cursor.isNull(29) ? null : cursor.getDouble(29), // valueDoubleTwo
                cursor.isNull(30) ? null : cursor.getDouble(30), // valueDoubleThree
                cursor.isNull(31) ? null : cursor.getDouble(31), // valueDoubleFour
                cursor.isNull(32) ? null : cursor.getDouble(32), // valueDoubleFive
                cursor.isNull(33) ? null : cursor.getDouble(33), // valueDoubleSix
                cursor.isNull(34) ? null : cursor.getDouble(34), // valueDoubleSeven
                cursor.isNull(35) ? null : cursor.getDouble(35), // valueDoubleEight
                cursor.isNull(36) ? null : cursor.getInt(36), // valueIntegerOne
                cursor.isNull(37) ? null : cursor.getInt(37), // valueIntegerTwo
                cursor.isNull(38) ? null : cursor.getInt(38), // valueIntegerThree
                cursor.isNull(39) ? null : cursor.getInt(39), // valueIntegerFour
                cursor.isNull(40) ? null : cursor.getInt(40), // valueIntegerFive
                cursor.isNull(41) ? null : cursor.getInt(41), // valueIntegerSix
                cursor.isNull(42) ? null : cursor.getInt(42), // valueIntegerSeven
                cursor.isNull(43) ? null : cursor.getInt(43), // valueIntegerEight
                cursor.isNull(44) ? null : cursor.getShort(44) != 0, // local
                cursor.isNull(45) ? null : cursor.getString(45), // ruleNo
                cursor.isNull(46) ? null : cursor.getString(46) // jsonString
        );
        // Without this call, a freshly built entity would keep null in stationType through
        // verticalLineDistance even when those columns hold values.
        readExtraColumns(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills an existing entity from the cursor's current row.
     */
    @Override
    public final void readEntity(Cursor cursor, SurveyStation entity, int offset) {
        // Every field is assigned, including those whose columns are NULL, so a reused entity
        // keeps no values from an earlier row.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.code = cursor.isNull(2) ? null : cursor.getString(2);
        // Same millisecond-to-Date conversion as in the constructor call above, one new Date per
        // non-NULL column.
        entity.startTime = cursor.isNull(3) ? null : new Date(cursor.getLong(3));
        entity.endTime = cursor.isNull(4) ? null : new Date(cursor.getLong(4));
        entity.remark = cursor.isNull(5) ? null : cursor.getString(5);
        entity.level = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.grade = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.category = cursor.isNull(8) ? null : cursor.getString(8);
        entity.x = cursor.isNull(9) ? null : cursor.getDouble(9);
        entity.y = cursor.isNull(10) ? null : cursor.getDouble(10);
        entity.z = cursor.isNull(11) ? null : cursor.getDouble(11);
        entity.owner = cursor.isNull(12) ? null : cursor.getString(12);
        entity.unit = cursor.isNull(13) ? null : cursor.getString(13);
        entity.address = cursor.isNull(14) ? null : cursor.getString(14);
        entity.photo = cursor.isNull(15) ? null : cursor.getString(15);
        entity.sourceX = cursor.isNull(16) ? null : cursor.getDouble(16);
        entity.sourceY = cursor.isNull(17) ? null : cursor.getDouble(17);
        entity.sourceZ = cursor.isNull(18) ? null : cursor.getDouble(18);
        entity.sourceHeight = cursor.isNull(19) ? null : cursor.getDouble(19);
        entity.label = cursor.isNull(20) ? null : cursor.getString(20);
        entity.labelType = cursor.isNull(21) ? null : cursor.getString(21);
        entity.material = cursor.isNull(22) ? null : cursor.getString(22);
        entity.landmark = cursor.isNull(23) ? null : cursor.getString(23);
        entity.surveyor = cursor.isNull(24) ? null : cursor.getString(24);
        entity.dateText = cursor.isNull(25) ? null : cursor.getString(25);
        entity.weather = cursor.isNull(26) ? null : cursor.getString(26);
        entity.method = cursor.isNull(27) ? null : cursor.getString(27);
        entity.measuredX = cursor.isNull(28) ? null : cursor.getDouble(28);
        entity.measuredY = cursor.isNull(29) ? null : cursor.getDouble(29);
        entity.measuredZ = cursor.isNull(30) ? null : cursor.getDouble(30);
        entity.deltaX = cursor.isNull(31) ? null : cursor.getDouble(31);
        entity.deltaY = cursor.isNull(32) ? null : cursor.getDouble(32);
        entity.deltaZ = cursor.isNull(33) ? null : cursor.getDouble(33);
        entity.precision = cursor.isNull(34) ? null : cursor.getDouble(34);
        entity.tolerance = cursor.isNull(35) ? null : cursor.getDouble(35);
        entity.seq = cursor.isNull(36) ? null : cursor.getInt(36);
        entity.type = cursor.isNull(37) ? null : cursor.getInt(37);
        entity.status = cursor.isNull(38) ? null : cursor.getInt(38);
        entity.flag1 = cursor.isNull(39) ? null : cursor.getInt(39);
        entity.flag2 = cursor.isNull(40) ? null : cursor.getInt(40);
        entity.flag3 = cursor.isNull(41) ? null : cursor.getInt(41);
        entity.flag4 = cursor.isNull(42) ? null : cursor.getInt(42);
        entity.flag5 = cursor.isNull(43) ? null : cursor.getInt(43);
        // Same nonzero-is-true rule as the constructor path, so both readEntity methods give the
        // same Boolean for the same row.
        entity.enabled = cursor.isNull(44) ? null : cursor.getShort(44) != 0;
        entity.memo = cursor.isNull(45) ? null : cursor.getString(45);
        entity.attachment = cursor.isNull(46) ? null : cursor.getString(46);
        // Sets the last 11 fields, so a refreshed entity matches the whole row and not only its
        // first 47 columns.
        readExtraColumns(cursor, entity, offset);
    }

    /**
     * Stores the row id of a newly inserted entity as its key.
     */
    @Override
    public final Long updateKeyAfterInsert(SurveyStation entity, long rowId) {
        // The row id the database gave the new row becomes the entity's id. The base class
        // attaches the entity under the returned value. For example, inserting with a null id into
        // a table whose highest _id is 5 usually gives rowId 6, and both the field and the
        // returned key become 6.
        entity.id = rowId;
        return rowId;
    }

    /**
     * Returns the entity's key, or null for a null entity.
     */
    @Override
    public final Long getKey(SurveyStation entity) {
        // Accepts a null entity and returns null, so callers may pass an entity they have not
        // checked.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Tells whether the entity has a key.
     */
    @Override
    public final boolean hasKey(SurveyStation entity) {
        // Unlike getKey, this reads entity.id directly, so the entity must not be null. A new
        // entity with no id set gives false.
        return entity.id != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as mutable, so the DAO library may write into it, for
        // example the row id set by updateKeyAfterInsert.
        return true;
    }

    /** Binds the columns after the first set, from ordinal 47 on. */
    private static void bindExtraColumns(DatabaseStatement stmt, SurveyStation entity) {
        // Each bind position is the column's ordinal plus one. stationType, ordinal 47, binds at
        // 48. The caller has already cleared the bindings, so every null field skipped here stays
        // NULL.
        String stationType = entity.stationType;
        if (stationType != null) {
            // Position 48 follows position 47, the last one the bindValues overloads bind
            // themselves, so together they cover every column with no gap.
            stmt.bindString(48, stationType);
        }
        String surveyType = entity.surveyType;
        if (surveyType != null) {
            stmt.bindString(49, surveyType);
        }
        String measureMode = entity.measureMode;
        if (measureMode != null) {
            stmt.bindString(50, measureMode);
        }
        String faceFlag = entity.faceFlag;
        if (faceFlag != null) {
            stmt.bindString(51, faceFlag);
        }
        String side = entity.side;
        if (side != null) {
            stmt.bindString(52, side);
        }
        String distances = entity.distances;
        if (distances != null) {
            stmt.bindString(53, distances);
        }
        Double scale = entity.scale;
        if (scale != null) {
            // scale is ordinal 53, a REAL column, so it binds as a double at position 54.
            stmt.bindDouble(54, scale);
        }
        Double ratio = entity.ratio;
        if (ratio != null) {
            stmt.bindDouble(55, ratio);
        }
        String scaleNumber = entity.scaleNumber;
        if (scaleNumber != null) {
            stmt.bindString(56, scaleNumber);
        }
        Double averageDistance = entity.averageDistance;
        if (averageDistance != null) {
            stmt.bindDouble(57, averageDistance);
        }
        Double verticalLineDistance = entity.verticalLineDistance;
        if (verticalLineDistance != null) {
            // Position 58 is the last column, VERTICAL_LINE_DISTANCE. A statement built for fewer
            // columns would reject this position.
            stmt.bindDouble(58, verticalLineDistance);
        }
    }

    /** Reads the columns after the first set, from ordinal 47 on. */
    private static void readExtraColumns(Cursor cursor, SurveyStation entity, int offset) {
        // Columns are found at offset plus ordinal. With offset 0, as for a plain query of this
        // table, stationType comes from column 47.
        entity.stationType = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
        entity.surveyType = cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48);
        entity.measureMode = cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49);
        entity.faceFlag = cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50);
        entity.side = cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51);
        entity.distances = cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52);
        // As in the bind helper, the REAL column is read with getDouble, and NULL maps to null
        // rather than 0.0.
        entity.scale = cursor.isNull(offset + 53) ? null : cursor.getDouble(offset + 53);
        entity.ratio = cursor.isNull(offset + 54) ? null : cursor.getDouble(offset + 54);
        entity.scaleNumber = cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55);
        entity.averageDistance = cursor.isNull(offset + 56) ? null : cursor.getDouble(offset + 56);
        // The last read is column offset + 57. With offset 0 that is column 57, the last of the 58
        // columns.
        entity.verticalLineDistance = cursor.isNull(offset + 57) ? null : cursor.getDouble(offset + 57);
    }

}
