/*
 * Maps LevelStationData objects to rows of a 56-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the table itself. The two
 * bindValues overloads copy an entity's fields into a statement that writes a row. readKey and the
 * two readEntity methods turn the cursor's current row back into a key or an entity. All of these
 * methods share one column order: property ordinal n is cursor column n and statement parameter n
 * + 1, from id at 0 to valueIntegerEight at 55. Null fields become SQL NULL in both directions,
 * Dates travel as millisecond longs and Booleans as 0 or 1.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.LevelStationData;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LEVEL_STATION_DATA".
*/
public class LevelStationDataDao extends AbstractDao<LevelStationData, Long> {

    /**
     * Name of the table. createTable and dropTable spell the same name out as string literals
     * instead of reading this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "LEVEL_STATION_DATA";

    /**
     * Properties of entity LevelStationData.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Id is the only property flagged as primary key, and its column _id is declared INTEGER
         * PRIMARY KEY, so SQLite uses it as the row id. Each ordinal is also the cursor column
         * index used by readEntity and one less than the parameter index used by bindValues. For
         * example, Count has ordinal 2, is read from column 2 and is bound to parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ClientId is a plain TEXT column with no uniqueness constraint in createTable, so two
         * rows may carry the same value.
         */
        public final static Property ClientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        /**
         * Count is an Integer in an INTEGER column: bindValues widens it with bindLong and
         * readEntity reads it back with getInt.
         */
        public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
        public final static Property HPointName = new Property(3, String.class, "hPointName", false, "H_POINT_NAME");
        public final static Property HPointClientId = new Property(4, String.class, "hPointClientId", false, "H_POINT_CLIENT_ID");
        /**
         * From ordinal 5 through 13 every property is a Double mapped to a REAL column; a null
         * Double is stored as SQL NULL, not as 0.0.
         */
        public final static Property HDistance1 = new Property(5, Double.class, "hDistance1", false, "H_DISTANCE1");
        public final static Property DzHDistance1 = new Property(6, Double.class, "dzHDistance1", false, "DZ_HDISTANCE1");
        public final static Property DzHDistance2 = new Property(7, Double.class, "dzHDistance2", false, "DZ_HDISTANCE2");
        public final static Property DzHCenter1 = new Property(8, Double.class, "dzHCenter1", false, "DZ_HCENTER1");
        public final static Property DzHCenter2 = new Property(9, Double.class, "dzHCenter2", false, "DZ_HCENTER2");
        public final static Property GxHTop = new Property(10, Double.class, "gxHTop", false, "GX_HTOP");
        public final static Property GxHBottom = new Property(11, Double.class, "gxHBottom", false, "GX_HBOTTOM");
        public final static Property GxHCenter = new Property(12, Double.class, "gxHCenter", false, "GX_HCENTER");
        public final static Property GxHFuCenter = new Property(13, Double.class, "gxHFuCenter", false, "GX_HFU_CENTER");
        /**
         * HLevelRod is a plain TEXT column, and nothing in this class parses or validates its
         * content.
         */
        public final static Property HLevelRod = new Property(14, String.class, "hLevelRod", false, "H_LEVEL_ROD");
        /**
         * JsonString is stored as TEXT exactly as given; this class neither builds nor parses the
         * JSON it may hold.
         */
        public final static Property JsonString = new Property(15, String.class, "jsonString", false, "JSON_STRING");
        /**
         * Ordinals 16 to 27 repeat the types of ordinals 3 to 14 in the same order, offset by 13:
         * QPointName at 16 pairs with HPointName at 3, and QLevelRod at 27 with HLevelRod at 14.
         */
        public final static Property QPointName = new Property(16, String.class, "qPointName", false, "Q_POINT_NAME");
        public final static Property QPointClientId = new Property(17, String.class, "qPointClientId", false, "Q_POINT_CLIENT_ID");
        public final static Property QDistance1 = new Property(18, Double.class, "qDistance1", false, "Q_DISTANCE1");
        public final static Property DzQDistance1 = new Property(19, Double.class, "dzQDistance1", false, "DZ_QDISTANCE1");
        public final static Property DzQDistance2 = new Property(20, Double.class, "dzQDistance2", false, "DZ_QDISTANCE2");
        public final static Property DzQCenter1 = new Property(21, Double.class, "dzQCenter1", false, "DZ_QCENTER1");
        public final static Property DzQCenter2 = new Property(22, Double.class, "dzQCenter2", false, "DZ_QCENTER2");
        public final static Property GxQTop = new Property(23, Double.class, "gxQTop", false, "GX_QTOP");
        public final static Property GxQBottom = new Property(24, Double.class, "gxQBottom", false, "GX_QBOTTOM");
        public final static Property GxQCenter = new Property(25, Double.class, "gxQCenter", false, "GX_QCENTER");
        public final static Property GxQFuCenter = new Property(26, Double.class, "gxQFuCenter", false, "GX_QFU_CENTER");
        public final static Property QLevelRod = new Property(27, String.class, "qLevelRod", false, "Q_LEVEL_ROD");
        /**
         * CreateDate and UpdateDate are java.util.Date values kept in INTEGER columns as the
         * milliseconds from getTime(). A Date whose getTime() is 1500 is stored as 1500 and read
         * back as new Date(1500). Nothing in this class fills them in automatically.
         */
        public final static Property CreateDate = new Property(28, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(29, Date.class, "updateDate", false, "UPDATE_DATE");
        /**
         * LevelSurveyLineClientId is stored as plain TEXT; createTable declares no foreign key or
         * index on it, so any lookup by this column scans the table.
         */
        public final static Property LevelSurveyLineClientId = new Property(30, String.class, "levelSurveyLineClientId", false, "LEVEL_SURVEY_LINE_CLIENT_ID");
        /**
         * IsBranchPoint is a Boolean in an INTEGER column: true is written as 1 and false as 0,
         * and on reading any nonzero value counts as true.
         */
        public final static Property IsBranchPoint = new Property(31, Boolean.class, "isBranchPoint", false, "IS_BRANCH_POINT");
        /**
         * The ValueString, ValueDouble and ValueInteger groups hold eight properties each, at
         * ordinals 32-39, 40-47 and 48-55, with TEXT, REAL and INTEGER columns in turn. This class
         * gives them no meaning beyond storing and reading them.
         */
        public final static Property ValueStringOne = new Property(32, String.class, "valueStringOne", false, "VALUE_STRING_ONE");
        public final static Property ValueStringTwo = new Property(33, String.class, "valueStringTwo", false, "VALUE_STRING_TWO");
        public final static Property ValueStringThree = new Property(34, String.class, "valueStringThree", false, "VALUE_STRING_THREE");
        public final static Property ValueStringFour = new Property(35, String.class, "valueStringFour", false, "VALUE_STRING_FOUR");
        public final static Property ValueStringFive = new Property(36, String.class, "valueStringFive", false, "VALUE_STRING_FIVE");
        public final static Property ValueStringSix = new Property(37, String.class, "valueStringSix", false, "VALUE_STRING_SIX");
        public final static Property ValueStringSeven = new Property(38, String.class, "valueStringSeven", false, "VALUE_STRING_SEVEN");
        public final static Property ValueStringEight = new Property(39, String.class, "valueStringEight", false, "VALUE_STRING_EIGHT");
        /**
         * The eight Double slots start at ordinal 40, so ValueDoubleOne is read from column 40 and
         * bound to parameter 41.
         */
        public final static Property ValueDoubleOne = new Property(40, Double.class, "valueDoubleOne", false, "VALUE_DOUBLE_ONE");
        public final static Property ValueDoubleTwo = new Property(41, Double.class, "valueDoubleTwo", false, "VALUE_DOUBLE_TWO");
        public final static Property ValueDoubleThree = new Property(42, Double.class, "valueDoubleThree", false, "VALUE_DOUBLE_THREE");
        public final static Property ValueDoubleFour = new Property(43, Double.class, "valueDoubleFour", false, "VALUE_DOUBLE_FOUR");
        public final static Property ValueDoubleFive = new Property(44, Double.class, "valueDoubleFive", false, "VALUE_DOUBLE_FIVE");
        public final static Property ValueDoubleSix = new Property(45, Double.class, "valueDoubleSix", false, "VALUE_DOUBLE_SIX");
        public final static Property ValueDoubleSeven = new Property(46, Double.class, "valueDoubleSeven", false, "VALUE_DOUBLE_SEVEN");
        public final static Property ValueDoubleEight = new Property(47, Double.class, "valueDoubleEight", false, "VALUE_DOUBLE_EIGHT");
        /**
         * The eight Integer slots start at ordinal 48, so ValueIntegerOne is read from column 48
         * and bound to parameter 49.
         */
        public final static Property ValueIntegerOne = new Property(48, Integer.class, "valueIntegerOne", false, "VALUE_INTEGER_ONE");
        public final static Property ValueIntegerTwo = new Property(49, Integer.class, "valueIntegerTwo", false, "VALUE_INTEGER_TWO");
        public final static Property ValueIntegerThree = new Property(50, Integer.class, "valueIntegerThree", false, "VALUE_INTEGER_THREE");
        public final static Property ValueIntegerFour = new Property(51, Integer.class, "valueIntegerFour", false, "VALUE_INTEGER_FOUR");
        public final static Property ValueIntegerFive = new Property(52, Integer.class, "valueIntegerFive", false, "VALUE_INTEGER_FIVE");
        public final static Property ValueIntegerSix = new Property(53, Integer.class, "valueIntegerSix", false, "VALUE_INTEGER_SIX");
        public final static Property ValueIntegerSeven = new Property(54, Integer.class, "valueIntegerSeven", false, "VALUE_INTEGER_SEVEN");
        /**
         * ValueIntegerEight has the last ordinal, 55, so the table has 56 columns and the write
         * statements use parameters 1 to 56. A new property would take ordinal 56 and must be
         * added at the same position in createTable, in both bindValues overloads, in both
         * readEntity methods and in the entity constructor call.
         */
        public final static Property ValueIntegerEight = new Property(55, Integer.class, "valueIntegerEight", false, "VALUE_INTEGER_EIGHT");
    }


    /**
     * Holds no state of its own. The configuration and the session are passed to AbstractDao
     * unchanged, and every instance field this class uses lives in the entity or in the base
     * class.
     */
    public LevelStationDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS and does nothing if the
        // table is already there. With false, SQLite reports an error when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the property ordinals, because readEntity reads by
        // position and bindValues binds by position. A column inserted in the middle would shift
        // every later index. Dates and the Boolean use INTEGER columns, and only _id carries a
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"LEVEL_STATION_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"COUNT\" INTEGER," + // 2: count
                "\"H_POINT_NAME\" TEXT," + // 3: hPointName
                "\"H_POINT_CLIENT_ID\" TEXT," + // 4: hPointClientId
                "\"H_DISTANCE1\" REAL," + // 5: hDistance1
                "\"DZ_HDISTANCE1\" REAL," + // 6: dzHDistance1
                "\"DZ_HDISTANCE2\" REAL," + // 7: dzHDistance2
                "\"DZ_HCENTER1\" REAL," + // 8: dzHCenter1
                "\"DZ_HCENTER2\" REAL," + // 9: dzHCenter2
                "\"GX_HTOP\" REAL," + // 10: gxHTop
                "\"GX_HBOTTOM\" REAL," + // 11: gxHBottom
                "\"GX_HCENTER\" REAL," + // 12: gxHCenter
                "\"GX_HFU_CENTER\" REAL," + // 13: gxHFuCenter
                "\"H_LEVEL_ROD\" TEXT," + // 14: hLevelRod
                "\"JSON_STRING\" TEXT," + // 15: jsonString
                "\"Q_POINT_NAME\" TEXT," + // 16: qPointName
                "\"Q_POINT_CLIENT_ID\" TEXT," + // 17: qPointClientId
                "\"Q_DISTANCE1\" REAL," + // 18: qDistance1
                "\"DZ_QDISTANCE1\" REAL," + // 19: dzQDistance1
                "\"DZ_QDISTANCE2\" REAL," + // 20: dzQDistance2
                "\"DZ_QCENTER1\" REAL," + // 21: dzQCenter1
                "\"DZ_QCENTER2\" REAL," + // 22: dzQCenter2
                "\"GX_QTOP\" REAL," + // 23: gxQTop
                "\"GX_QBOTTOM\" REAL," + // 24: gxQBottom
                "\"GX_QCENTER\" REAL," + // 25: gxQCenter
                "\"GX_QFU_CENTER\" REAL," + // 26: gxQFuCenter
                "\"Q_LEVEL_ROD\" TEXT," + // 27: qLevelRod
                "\"CREATE_DATE\" INTEGER," + // 28: createDate
                "\"UPDATE_DATE\" INTEGER," + // 29: updateDate
                "\"LEVEL_SURVEY_LINE_CLIENT_ID\" TEXT," + // 30: levelSurveyLineClientId
                "\"IS_BRANCH_POINT\" INTEGER," + // 31: isBranchPoint
                "\"VALUE_STRING_ONE\" TEXT," + // 32: valueStringOne
                "\"VALUE_STRING_TWO\" TEXT," + // 33: valueStringTwo
                "\"VALUE_STRING_THREE\" TEXT," + // 34: valueStringThree
                "\"VALUE_STRING_FOUR\" TEXT," + // 35: valueStringFour
                "\"VALUE_STRING_FIVE\" TEXT," + // 36: valueStringFive
                "\"VALUE_STRING_SIX\" TEXT," + // 37: valueStringSix
                "\"VALUE_STRING_SEVEN\" TEXT," + // 38: valueStringSeven
                "\"VALUE_STRING_EIGHT\" TEXT," + // 39: valueStringEight
                "\"VALUE_DOUBLE_ONE\" REAL," + // 40: valueDoubleOne
                "\"VALUE_DOUBLE_TWO\" REAL," + // 41: valueDoubleTwo
                "\"VALUE_DOUBLE_THREE\" REAL," + // 42: valueDoubleThree
                "\"VALUE_DOUBLE_FOUR\" REAL," + // 43: valueDoubleFour
                "\"VALUE_DOUBLE_FIVE\" REAL," + // 44: valueDoubleFive
                "\"VALUE_DOUBLE_SIX\" REAL," + // 45: valueDoubleSix
                "\"VALUE_DOUBLE_SEVEN\" REAL," + // 46: valueDoubleSeven
                "\"VALUE_DOUBLE_EIGHT\" REAL," + // 47: valueDoubleEight
                "\"VALUE_INTEGER_ONE\" INTEGER," + // 48: valueIntegerOne
                "\"VALUE_INTEGER_TWO\" INTEGER," + // 49: valueIntegerTwo
                "\"VALUE_INTEGER_THREE\" INTEGER," + // 50: valueIntegerThree
                "\"VALUE_INTEGER_FOUR\" INTEGER," + // 51: valueIntegerFour
                "\"VALUE_INTEGER_FIVE\" INTEGER," + // 52: valueIntegerFive
                "\"VALUE_INTEGER_SIX\" INTEGER," + // 53: valueIntegerSix
                "\"VALUE_INTEGER_SEVEN\" INTEGER," + // 54: valueIntegerSeven
                "\"VALUE_INTEGER_EIGHT\" INTEGER);"); // 55: valueIntegerEight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op; with false, SQLite
        // raises an error. Dropping deletes every stored row, so a later createTable starts from
        // an empty table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEVEL_STATION_DATA\"";
        // No values are bound here; the statement text depends only on the flag and the fixed
        // table name.
        db.execSQL(sql);
    }

    /**
     * Writes each field of the entity into the parameter whose index is its ordinal plus one, for
     * the Android SQLiteStatement type; the DatabaseStatement overload below must stay identical
     * to it.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, LevelStationData entity) {
        // Any object that is not a LevelStationData fails with ClassCastException before
        // anything is bound.
        // Null fields are skipped rather than bound. Clearing first makes every skipped parameter
        // NULL, so a reused statement cannot write the previous entity's value into a column whose
        // field is now null.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL. Because _id is INTEGER PRIMARY KEY, SQLite then picks
        // a new row id on insert, and updateKeyAfterInsert copies that id back. A non-null id
        // writes that exact key, so the row is stored under the id the entity already has.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Strings are bound as text unchanged; an empty string is stored as empty text, which
        // stays distinct from the NULL written for a null field.
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        Integer count = entity.count;
        if (count != null) {
            // bindLong widens the Integer, so a count of 7 is bound as long 7 and readEntity reads
            // it back with getInt.
            stmt.bindLong(3, count);
        }
 
        String hPointName = entity.hPointName;
        if (hPointName != null) {
            stmt.bindString(4, hPointName);
        }
 
        String hPointClientId = entity.hPointClientId;
        if (hPointClientId != null) {
            stmt.bindString(5, hPointClientId);
        }
 
        Double hDistance1 = entity.hDistance1;
        if (hDistance1 != null) {
            // The Double is unboxed to a primitive for bindDouble, which works here only because
            // the null check above has already passed.
            stmt.bindDouble(6, hDistance1);
        }
 
        Double dzHDistance1 = entity.dzHDistance1;
        if (dzHDistance1 != null) {
            stmt.bindDouble(7, dzHDistance1);
        }
 
        Double dzHDistance2 = entity.dzHDistance2;
        if (dzHDistance2 != null) {
            stmt.bindDouble(8, dzHDistance2);
        }
 
        Double dzHCenter1 = entity.dzHCenter1;
        if (dzHCenter1 != null) {
            stmt.bindDouble(9, dzHCenter1);
        }
 
        Double dzHCenter2 = entity.dzHCenter2;
        if (dzHCenter2 != null) {
            stmt.bindDouble(10, dzHCenter2);
        }
 
        Double gxHTop = entity.gxHTop;
        if (gxHTop != null) {
            stmt.bindDouble(11, gxHTop);
        }
 
        Double gxHBottom = entity.gxHBottom;
        if (gxHBottom != null) {
            stmt.bindDouble(12, gxHBottom);
        }
 
        Double gxHCenter = entity.gxHCenter;
        if (gxHCenter != null) {
            stmt.bindDouble(13, gxHCenter);
        }
 
        Double gxHFuCenter = entity.gxHFuCenter;
        if (gxHFuCenter != null) {
            stmt.bindDouble(14, gxHFuCenter);
        }
 
        String hLevelRod = entity.hLevelRod;
        if (hLevelRod != null) {
            stmt.bindString(15, hLevelRod);
        }
 
        String jsonString = entity.jsonString;
        if (jsonString != null) {
            // The JSON text is bound as is, with no length limit or format check in this method.
            stmt.bindString(16, jsonString);
        }
 
        String qPointName = entity.qPointName;
        if (qPointName != null) {
            stmt.bindString(17, qPointName);
        }
 
        String qPointClientId = entity.qPointClientId;
        if (qPointClientId != null) {
            stmt.bindString(18, qPointClientId);
        }
 
        Double qDistance1 = entity.qDistance1;
        if (qDistance1 != null) {
            stmt.bindDouble(19, qDistance1);
        }
 
        Double dzQDistance1 = entity.dzQDistance1;
        if (dzQDistance1 != null) {
            stmt.bindDouble(20, dzQDistance1);
        }
 
        Double dzQDistance2 = entity.dzQDistance2;
        if (dzQDistance2 != null) {
            stmt.bindDouble(21, dzQDistance2);
        }
 
        Double dzQCenter1 = entity.dzQCenter1;
        if (dzQCenter1 != null) {
            stmt.bindDouble(22, dzQCenter1);
        }
 
        Double dzQCenter2 = entity.dzQCenter2;
        if (dzQCenter2 != null) {
            stmt.bindDouble(23, dzQCenter2);
        }
 
        Double gxQTop = entity.gxQTop;
        if (gxQTop != null) {
            stmt.bindDouble(24, gxQTop);
        }
 
        Double gxQBottom = entity.gxQBottom;
        if (gxQBottom != null) {
            stmt.bindDouble(25, gxQBottom);
        }
 
        Double gxQCenter = entity.gxQCenter;
        if (gxQCenter != null) {
            stmt.bindDouble(26, gxQCenter);
        }
 
        Double gxQFuCenter = entity.gxQFuCenter;
        if (gxQFuCenter != null) {
            stmt.bindDouble(27, gxQFuCenter);
        }
 
        String qLevelRod = entity.qLevelRod;
        if (qLevelRod != null) {
            stmt.bindString(28, qLevelRod);
        }
 
        java.util.Date createDate = entity.createDate;
        if (createDate != null) {
            // Dates are bound as their millisecond value, so only millisecond precision is kept; a
            // Date with getTime() 86400000 is stored as the integer 86400000.
            stmt.bindLong(29, createDate.getTime());
        }
 
        java.util.Date updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindLong(30, updateDate.getTime());
        }
 
        String levelSurveyLineClientId = entity.levelSurveyLineClientId;
        if (levelSurveyLineClientId != null) {
            stmt.bindString(31, levelSurveyLineClientId);
        }
 
        Boolean isBranchPoint = entity.isBranchPoint;
        if (isBranchPoint != null) {
            // true binds 1 and false binds 0, while a null field was skipped and stays NULL, so
            // all three states survive storage.
            stmt.bindLong(32, isBranchPoint ? 1L: 0L);
        }
 
        String valueStringOne = entity.valueStringOne;
        if (valueStringOne != null) {
            stmt.bindString(33, valueStringOne);
        }
 
        String valueStringTwo = entity.valueStringTwo;
        if (valueStringTwo != null) {
            stmt.bindString(34, valueStringTwo);
        }
 
        String valueStringThree = entity.valueStringThree;
        if (valueStringThree != null) {
            stmt.bindString(35, valueStringThree);
        }
 
        String valueStringFour = entity.valueStringFour;
        if (valueStringFour != null) {
            stmt.bindString(36, valueStringFour);
        }
 
        String valueStringFive = entity.valueStringFive;
        if (valueStringFive != null) {
            stmt.bindString(37, valueStringFive);
        }
 
        String valueStringSix = entity.valueStringSix;
        if (valueStringSix != null) {
            stmt.bindString(38, valueStringSix);
        }
 
        String valueStringSeven = entity.valueStringSeven;
        if (valueStringSeven != null) {
            stmt.bindString(39, valueStringSeven);
        }
 
        String valueStringEight = entity.valueStringEight;
        if (valueStringEight != null) {
            stmt.bindString(40, valueStringEight);
        }
 
        Double valueDoubleOne = entity.valueDoubleOne;
        if (valueDoubleOne != null) {
            stmt.bindDouble(41, valueDoubleOne);
        }
 
        Double valueDoubleTwo = entity.valueDoubleTwo;
        if (valueDoubleTwo != null) {
            stmt.bindDouble(42, valueDoubleTwo);
        }
 
        Double valueDoubleThree = entity.valueDoubleThree;
        if (valueDoubleThree != null) {
            stmt.bindDouble(43, valueDoubleThree);
        }
 
        Double valueDoubleFour = entity.valueDoubleFour;
        if (valueDoubleFour != null) {
            stmt.bindDouble(44, valueDoubleFour);
        }
 
        Double valueDoubleFive = entity.valueDoubleFive;
        if (valueDoubleFive != null) {
            stmt.bindDouble(45, valueDoubleFive);
        }
 
        Double valueDoubleSix = entity.valueDoubleSix;
        if (valueDoubleSix != null) {
            stmt.bindDouble(46, valueDoubleSix);
        }
 
        Double valueDoubleSeven = entity.valueDoubleSeven;
        if (valueDoubleSeven != null) {
            stmt.bindDouble(47, valueDoubleSeven);
        }
 
        Double valueDoubleEight = entity.valueDoubleEight;
        if (valueDoubleEight != null) {
            stmt.bindDouble(48, valueDoubleEight);
        }
 
        Integer valueIntegerOne = entity.valueIntegerOne;
        if (valueIntegerOne != null) {
            // Same widening as for count: an Integer of -3 is bound as long -3 into an INTEGER
            // column.
            stmt.bindLong(49, valueIntegerOne);
        }
 
        Integer valueIntegerTwo = entity.valueIntegerTwo;
        if (valueIntegerTwo != null) {
            stmt.bindLong(50, valueIntegerTwo);
        }
 
        Integer valueIntegerThree = entity.valueIntegerThree;
        if (valueIntegerThree != null) {
            stmt.bindLong(51, valueIntegerThree);
        }
 
        Integer valueIntegerFour = entity.valueIntegerFour;
        if (valueIntegerFour != null) {
            stmt.bindLong(52, valueIntegerFour);
        }
 
        Integer valueIntegerFive = entity.valueIntegerFive;
        if (valueIntegerFive != null) {
            stmt.bindLong(53, valueIntegerFive);
        }
 
        Integer valueIntegerSix = entity.valueIntegerSix;
        if (valueIntegerSix != null) {
            stmt.bindLong(54, valueIntegerSix);
        }
 
        Integer valueIntegerSeven = entity.valueIntegerSeven;
        if (valueIntegerSeven != null) {
            stmt.bindLong(55, valueIntegerSeven);
        }
 
        Integer valueIntegerEight = entity.valueIntegerEight;
        if (valueIntegerEight != null) {
            // The final parameter, 56, one more than ValueIntegerEight's ordinal 55; it closes the
            // run of indices that started at 1 for id.
            stmt.bindLong(56, valueIntegerEight);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload, but on greenDAO's DatabaseStatement type. The
     * two must change together, or rows written through one path would differ from rows written
     * through the other.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, LevelStationData entity) {
        // Any object that is not a LevelStationData fails before anything is bound.
        // Cleared for the same reason as in the other overload: skipped null fields must bind as
        // NULL, not as the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // Indices here repeat the other overload exactly: ordinal plus one, from 1 for id up
            // to 56 for valueIntegerEight.
            stmt.bindLong(1, id);
        }
 
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        Integer count = entity.count;
        if (count != null) {
            // Integer widened to long, as in the other overload, so readEntity's getInt(2) returns
            // the same number.
            stmt.bindLong(3, count);
        }
 
        String hPointName = entity.hPointName;
        if (hPointName != null) {
            stmt.bindString(4, hPointName);
        }
 
        String hPointClientId = entity.hPointClientId;
        if (hPointClientId != null) {
            stmt.bindString(5, hPointClientId);
        }
 
        Double hDistance1 = entity.hDistance1;
        if (hDistance1 != null) {
            stmt.bindDouble(6, hDistance1);
        }
 
        Double dzHDistance1 = entity.dzHDistance1;
        if (dzHDistance1 != null) {
            stmt.bindDouble(7, dzHDistance1);
        }
 
        Double dzHDistance2 = entity.dzHDistance2;
        if (dzHDistance2 != null) {
            stmt.bindDouble(8, dzHDistance2);
        }
 
        Double dzHCenter1 = entity.dzHCenter1;
        if (dzHCenter1 != null) {
            stmt.bindDouble(9, dzHCenter1);
        }
 
        Double dzHCenter2 = entity.dzHCenter2;
        if (dzHCenter2 != null) {
            stmt.bindDouble(10, dzHCenter2);
        }
 
        Double gxHTop = entity.gxHTop;
        if (gxHTop != null) {
            stmt.bindDouble(11, gxHTop);
        }
 
        Double gxHBottom = entity.gxHBottom;
        if (gxHBottom != null) {
            stmt.bindDouble(12, gxHBottom);
        }
 
        Double gxHCenter = entity.gxHCenter;
        if (gxHCenter != null) {
            stmt.bindDouble(13, gxHCenter);
        }
 
        Double gxHFuCenter = entity.gxHFuCenter;
        if (gxHFuCenter != null) {
            stmt.bindDouble(14, gxHFuCenter);
        }
 
        String hLevelRod = entity.hLevelRod;
        if (hLevelRod != null) {
            stmt.bindString(15, hLevelRod);
        }
 
        String jsonString = entity.jsonString;
        if (jsonString != null) {
            stmt.bindString(16, jsonString);
        }
 
        String qPointName = entity.qPointName;
        if (qPointName != null) {
            stmt.bindString(17, qPointName);
        }
 
        String qPointClientId = entity.qPointClientId;
        if (qPointClientId != null) {
            stmt.bindString(18, qPointClientId);
        }
 
        Double qDistance1 = entity.qDistance1;
        if (qDistance1 != null) {
            stmt.bindDouble(19, qDistance1);
        }
 
        Double dzQDistance1 = entity.dzQDistance1;
        if (dzQDistance1 != null) {
            stmt.bindDouble(20, dzQDistance1);
        }
 
        Double dzQDistance2 = entity.dzQDistance2;
        if (dzQDistance2 != null) {
            stmt.bindDouble(21, dzQDistance2);
        }
 
        Double dzQCenter1 = entity.dzQCenter1;
        if (dzQCenter1 != null) {
            stmt.bindDouble(22, dzQCenter1);
        }
 
        Double dzQCenter2 = entity.dzQCenter2;
        if (dzQCenter2 != null) {
            stmt.bindDouble(23, dzQCenter2);
        }
 
        Double gxQTop = entity.gxQTop;
        if (gxQTop != null) {
            stmt.bindDouble(24, gxQTop);
        }
 
        Double gxQBottom = entity.gxQBottom;
        if (gxQBottom != null) {
            stmt.bindDouble(25, gxQBottom);
        }
 
        Double gxQCenter = entity.gxQCenter;
        if (gxQCenter != null) {
            stmt.bindDouble(26, gxQCenter);
        }
 
        Double gxQFuCenter = entity.gxQFuCenter;
        if (gxQFuCenter != null) {
            stmt.bindDouble(27, gxQFuCenter);
        }
 
        String qLevelRod = entity.qLevelRod;
        if (qLevelRod != null) {
            stmt.bindString(28, qLevelRod);
        }
 
        java.util.Date createDate = entity.createDate;
        if (createDate != null) {
            // Milliseconds again, so readEntity can rebuild a Date equal to the one stored here.
            stmt.bindLong(29, createDate.getTime());
        }
 
        java.util.Date updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindLong(30, updateDate.getTime());
        }
 
        String levelSurveyLineClientId = entity.levelSurveyLineClientId;
        if (levelSurveyLineClientId != null) {
            stmt.bindString(31, levelSurveyLineClientId);
        }
 
        Boolean isBranchPoint = entity.isBranchPoint;
        if (isBranchPoint != null) {
            // Same 1 and 0 encoding as the other overload, so rows written through either path
            // read back the same through getShort(31) != 0.
            stmt.bindLong(32, isBranchPoint ? 1L: 0L);
        }
 
        String valueStringOne = entity.valueStringOne;
        if (valueStringOne != null) {
            stmt.bindString(33, valueStringOne);
        }
 
        String valueStringTwo = entity.valueStringTwo;
        if (valueStringTwo != null) {
            stmt.bindString(34, valueStringTwo);
        }
 
        String valueStringThree = entity.valueStringThree;
        if (valueStringThree != null) {
            stmt.bindString(35, valueStringThree);
        }
 
        String valueStringFour = entity.valueStringFour;
        if (valueStringFour != null) {
            stmt.bindString(36, valueStringFour);
        }
 
        String valueStringFive = entity.valueStringFive;
        if (valueStringFive != null) {
            stmt.bindString(37, valueStringFive);
        }
 
        String valueStringSix = entity.valueStringSix;
        if (valueStringSix != null) {
            stmt.bindString(38, valueStringSix);
        }
 
        String valueStringSeven = entity.valueStringSeven;
        if (valueStringSeven != null) {
            stmt.bindString(39, valueStringSeven);
        }
 
        String valueStringEight = entity.valueStringEight;
        if (valueStringEight != null) {
            stmt.bindString(40, valueStringEight);
        }
 
        Double valueDoubleOne = entity.valueDoubleOne;
        if (valueDoubleOne != null) {
            stmt.bindDouble(41, valueDoubleOne);
        }
 
        Double valueDoubleTwo = entity.valueDoubleTwo;
        if (valueDoubleTwo != null) {
            stmt.bindDouble(42, valueDoubleTwo);
        }
 
        Double valueDoubleThree = entity.valueDoubleThree;
        if (valueDoubleThree != null) {
            stmt.bindDouble(43, valueDoubleThree);
        }
 
        Double valueDoubleFour = entity.valueDoubleFour;
        if (valueDoubleFour != null) {
            stmt.bindDouble(44, valueDoubleFour);
        }
 
        Double valueDoubleFive = entity.valueDoubleFive;
        if (valueDoubleFive != null) {
            stmt.bindDouble(45, valueDoubleFive);
        }
 
        Double valueDoubleSix = entity.valueDoubleSix;
        if (valueDoubleSix != null) {
            stmt.bindDouble(46, valueDoubleSix);
        }
 
        Double valueDoubleSeven = entity.valueDoubleSeven;
        if (valueDoubleSeven != null) {
            stmt.bindDouble(47, valueDoubleSeven);
        }
 
        Double valueDoubleEight = entity.valueDoubleEight;
        if (valueDoubleEight != null) {
            stmt.bindDouble(48, valueDoubleEight);
        }
 
        Integer valueIntegerOne = entity.valueIntegerOne;
        if (valueIntegerOne != null) {
            stmt.bindLong(49, valueIntegerOne);
        }
 
        Integer valueIntegerTwo = entity.valueIntegerTwo;
        if (valueIntegerTwo != null) {
            stmt.bindLong(50, valueIntegerTwo);
        }
 
        Integer valueIntegerThree = entity.valueIntegerThree;
        if (valueIntegerThree != null) {
            stmt.bindLong(51, valueIntegerThree);
        }
 
        Integer valueIntegerFour = entity.valueIntegerFour;
        if (valueIntegerFour != null) {
            stmt.bindLong(52, valueIntegerFour);
        }
 
        Integer valueIntegerFive = entity.valueIntegerFive;
        if (valueIntegerFive != null) {
            stmt.bindLong(53, valueIntegerFive);
        }
 
        Integer valueIntegerSix = entity.valueIntegerSix;
        if (valueIntegerSix != null) {
            stmt.bindLong(54, valueIntegerSix);
        }
 
        Integer valueIntegerSeven = entity.valueIntegerSeven;
        if (valueIntegerSeven != null) {
            stmt.bindLong(55, valueIntegerSeven);
        }
 
        Integer valueIntegerEight = entity.valueIntegerEight;
        if (valueIntegerEight != null) {
            // Last parameter, 56, closing the same index range as the SQLiteStatement overload.
            stmt.bindLong(56, valueIntegerEight);
        }
    }

    /** Reads the key from column 0 of the current row. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id. isNull is checked first because getLong returns a primitive long, which
        // has no way to signal a NULL key.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /** Creates a new entity from the current row. */
    @Override
    public final LevelStationData readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-argument constructor. The arguments are positional, so
        // their order must match the constructor's parameters and the column order, with column n
        // feeding argument n + 1. For example, createDate at column 28 becomes new Date(millis),
        // and isBranchPoint at column 31 is read with getShort, so a stored 1 gives true.
        LevelStationData entity = new LevelStationData( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clientId
            cursor.isNull(2) ? null : cursor.getInt(2), // count
            cursor.isNull(3) ? null : cursor.getString(3), // hPointName
            cursor.isNull(4) ? null : cursor.getString(4), // hPointClientId
            cursor.isNull(5) ? null : cursor.getDouble(5), // hDistance1
            cursor.isNull(6) ? null : cursor.getDouble(6), // dzHDistance1
            cursor.isNull(7) ? null : cursor.getDouble(7), // dzHDistance2
            cursor.isNull(8) ? null : cursor.getDouble(8), // dzHCenter1
            cursor.isNull(9) ? null : cursor.getDouble(9), // dzHCenter2
            cursor.isNull(10) ? null : cursor.getDouble(10), // gxHTop
            cursor.isNull(11) ? null : cursor.getDouble(11), // gxHBottom
            cursor.isNull(12) ? null : cursor.getDouble(12), // gxHCenter
            cursor.isNull(13) ? null : cursor.getDouble(13), // gxHFuCenter
            cursor.isNull(14) ? null : cursor.getString(14), // hLevelRod
            cursor.isNull(15) ? null : cursor.getString(15), // jsonString
            cursor.isNull(16) ? null : cursor.getString(16), // qPointName
            cursor.isNull(17) ? null : cursor.getString(17), // qPointClientId
            cursor.isNull(18) ? null : cursor.getDouble(18), // qDistance1
            cursor.isNull(19) ? null : cursor.getDouble(19), // dzQDistance1
            cursor.isNull(20) ? null : cursor.getDouble(20), // dzQDistance2
            cursor.isNull(21) ? null : cursor.getDouble(21), // dzQCenter1
            cursor.isNull(22) ? null : cursor.getDouble(22), // dzQCenter2
            cursor.isNull(23) ? null : cursor.getDouble(23), // gxQTop
            cursor.isNull(24) ? null : cursor.getDouble(24), // gxQBottom
            cursor.isNull(25) ? null : cursor.getDouble(25), // gxQCenter
            cursor.isNull(26) ? null : cursor.getDouble(26), // gxQFuCenter
            cursor.isNull(27) ? null : cursor.getString(27), // qLevelRod
            cursor.isNull(28) ? null : new java.util.Date(cursor.getLong(28)), // createDate
            cursor.isNull(29) ? null : new java.util.Date(cursor.getLong(29)), // updateDate
            cursor.isNull(30) ? null : cursor.getString(30), // levelSurveyLineClientId
            cursor.isNull(31) ? null : cursor.getShort(31) != 0, // isBranchPoint
            cursor.isNull(32) ? null : cursor.getString(32), // valueStringOne
            cursor.isNull(33) ? null : cursor.getString(33), // valueStringTwo
            cursor.isNull(34) ? null : cursor.getString(34), // valueStringThree
            cursor.isNull(35) ? null : cursor.getString(35), // valueStringFour
            cursor.isNull(36) ? null : cursor.getString(36), // valueStringFive
            cursor.isNull(37) ? null : cursor.getString(37), // valueStringSix
            cursor.isNull(38) ? null : cursor.getString(38), // valueStringSeven
            cursor.isNull(39) ? null : cursor.getString(39), // valueStringEight
            cursor.isNull(40) ? null : cursor.getDouble(40), // valueDoubleOne
            cursor.isNull(41) ? null : cursor.getDouble(41), // valueDoubleTwo
            cursor.isNull(42) ? null : cursor.getDouble(42), // valueDoubleThree
            cursor.isNull(43) ? null : cursor.getDouble(43), // valueDoubleFour
            cursor.isNull(44) ? null : cursor.getDouble(44), // valueDoubleFive
            cursor.isNull(45) ? null : cursor.getDouble(45), // valueDoubleSix
            cursor.isNull(46) ? null : cursor.getDouble(46), // valueDoubleSeven
            cursor.isNull(47) ? null : cursor.getDouble(47), // valueDoubleEight
            cursor.isNull(48) ? null : cursor.getInt(48), // valueIntegerOne
            cursor.isNull(49) ? null : cursor.getInt(49), // valueIntegerTwo
            cursor.isNull(50) ? null : cursor.getInt(50), // valueIntegerThree
            cursor.isNull(51) ? null : cursor.getInt(51), // valueIntegerFour
            cursor.isNull(52) ? null : cursor.getInt(52), // valueIntegerFive
            cursor.isNull(53) ? null : cursor.getInt(53), // valueIntegerSix
            cursor.isNull(54) ? null : cursor.getInt(54), // valueIntegerSeven
            cursor.isNull(55) ? null : cursor.getInt(55) // valueIntegerEight
        );
        // A new object is returned on each call; this method neither caches it nor looks it up by
        // key.
        return entity;
    }
     
    /** Fills the given entity from the current row. */
    @Override
    public final void readEntity(Cursor cursor, LevelStationData entity, int offset) {
        // Every field is overwritten, including id, so after this call the entity holds only what
        // the current row holds. Fields whose column is NULL become null rather than keeping their
        // old value.
        // The same isNull-then-get pattern as in the constructor call keeps NULL columns distinct
        // from 0, 0.0 and false.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        // The fields are assigned in the same column order as the constructor call above; a column
        // added there must be added here at the same index.
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        // getInt is the read-side counterpart of the bindLong used for count in bindValues.
        entity.count = cursor.isNull(2) ? null : cursor.getInt(2);
        entity.hPointName = cursor.isNull(3) ? null : cursor.getString(3);
        entity.hPointClientId = cursor.isNull(4) ? null : cursor.getString(4);
        entity.hDistance1 = cursor.isNull(5) ? null : cursor.getDouble(5);
        entity.dzHDistance1 = cursor.isNull(6) ? null : cursor.getDouble(6);
        entity.dzHDistance2 = cursor.isNull(7) ? null : cursor.getDouble(7);
        entity.dzHCenter1 = cursor.isNull(8) ? null : cursor.getDouble(8);
        entity.dzHCenter2 = cursor.isNull(9) ? null : cursor.getDouble(9);
        entity.gxHTop = cursor.isNull(10) ? null : cursor.getDouble(10);
        entity.gxHBottom = cursor.isNull(11) ? null : cursor.getDouble(11);
        entity.gxHCenter = cursor.isNull(12) ? null : cursor.getDouble(12);
        entity.gxHFuCenter = cursor.isNull(13) ? null : cursor.getDouble(13);
        entity.hLevelRod = cursor.isNull(14) ? null : cursor.getString(14);
        entity.jsonString = cursor.isNull(15) ? null : cursor.getString(15);
        entity.qPointName = cursor.isNull(16) ? null : cursor.getString(16);
        entity.qPointClientId = cursor.isNull(17) ? null : cursor.getString(17);
        entity.qDistance1 = cursor.isNull(18) ? null : cursor.getDouble(18);
        entity.dzQDistance1 = cursor.isNull(19) ? null : cursor.getDouble(19);
        entity.dzQDistance2 = cursor.isNull(20) ? null : cursor.getDouble(20);
        entity.dzQCenter1 = cursor.isNull(21) ? null : cursor.getDouble(21);
        entity.dzQCenter2 = cursor.isNull(22) ? null : cursor.getDouble(22);
        entity.gxQTop = cursor.isNull(23) ? null : cursor.getDouble(23);
        entity.gxQBottom = cursor.isNull(24) ? null : cursor.getDouble(24);
        entity.gxQCenter = cursor.isNull(25) ? null : cursor.getDouble(25);
        entity.gxQFuCenter = cursor.isNull(26) ? null : cursor.getDouble(26);
        entity.qLevelRod = cursor.isNull(27) ? null : cursor.getString(27);
        // Rebuilds the Date from milliseconds: a field saved with getTime() 5000 comes back equal
        // to new Date(5000), but as a new object, not the instance that was saved.
        entity.createDate = cursor.isNull(28) ? null : new java.util.Date(cursor.getLong(28));
        entity.updateDate = cursor.isNull(29) ? null : new java.util.Date(cursor.getLong(29));
        entity.levelSurveyLineClientId = cursor.isNull(30) ? null : cursor.getString(30);
        // getShort(31) != 0 turns 1 into true and 0 into false; any other nonzero value, such as
        // 2, also reads as true.
        entity.isBranchPoint = cursor.isNull(31) ? null : cursor.getShort(31) != 0;
        entity.valueStringOne = cursor.isNull(32) ? null : cursor.getString(32);
        entity.valueStringTwo = cursor.isNull(33) ? null : cursor.getString(33);
        entity.valueStringThree = cursor.isNull(34) ? null : cursor.getString(34);
        entity.valueStringFour = cursor.isNull(35) ? null : cursor.getString(35);
        entity.valueStringFive = cursor.isNull(36) ? null : cursor.getString(36);
        entity.valueStringSix = cursor.isNull(37) ? null : cursor.getString(37);
        entity.valueStringSeven = cursor.isNull(38) ? null : cursor.getString(38);
        entity.valueStringEight = cursor.isNull(39) ? null : cursor.getString(39);
        entity.valueDoubleOne = cursor.isNull(40) ? null : cursor.getDouble(40);
        entity.valueDoubleTwo = cursor.isNull(41) ? null : cursor.getDouble(41);
        entity.valueDoubleThree = cursor.isNull(42) ? null : cursor.getDouble(42);
        entity.valueDoubleFour = cursor.isNull(43) ? null : cursor.getDouble(43);
        entity.valueDoubleFive = cursor.isNull(44) ? null : cursor.getDouble(44);
        entity.valueDoubleSix = cursor.isNull(45) ? null : cursor.getDouble(45);
        entity.valueDoubleSeven = cursor.isNull(46) ? null : cursor.getDouble(46);
        entity.valueDoubleEight = cursor.isNull(47) ? null : cursor.getDouble(47);
        entity.valueIntegerOne = cursor.isNull(48) ? null : cursor.getInt(48);
        entity.valueIntegerTwo = cursor.isNull(49) ? null : cursor.getInt(49);
        entity.valueIntegerThree = cursor.isNull(50) ? null : cursor.getInt(50);
        entity.valueIntegerFour = cursor.isNull(51) ? null : cursor.getInt(51);
        entity.valueIntegerFive = cursor.isNull(52) ? null : cursor.getInt(52);
        entity.valueIntegerSix = cursor.isNull(53) ? null : cursor.getInt(53);
        entity.valueIntegerSeven = cursor.isNull(54) ? null : cursor.getInt(54);
        // Last column, 55; the fill covers columns 0 to 55, matching the 56 columns created by
        // createTable.
        entity.valueIntegerEight = cursor.isNull(55) ? null : cursor.getInt(55);
     }
    
    /**
     * Receives the row id SQLite assigned to the inserted row. Since _id is the row id, this value
     * is the stored key: an entity inserted with id null and given row id 12 ends with entity.id
     * equal to 12, and 12 is returned boxed as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(LevelStationData entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Returns the entity's id, or null both when the entity itself is null and when it has no id
     * yet; callers cannot tell those two cases apart from the result.
     */
    @Override
    public final Long getKey(LevelStationData entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Answers whether the entity already carries an id. Unlike getKey it reads entity.id without a
     * null check, so the entity passed in must not be null or a NullPointerException follows.
     */
    @Override
    public final boolean hasKey(LevelStationData entity) {
        return entity.id != null;
    }


    /**
     * Always answers true, telling the base class that entities of this type can be updated in
     * place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
