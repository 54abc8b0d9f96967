package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOTAL_STATION_RECORD_ENTITY".
*/
public class TotalStationRecordEntityDao extends AbstractDao<TotalStationRecordEntity, Long> {

    /**
     * The same table name is written out again inside the SQL strings of createTable and
     * dropTable. Change those strings together with this constant.
     */
    public static final String TABLENAME = "TOTAL_STATION_RECORD_ENTITY";

    /**
     * Properties of entity TotalStationRecordEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 53 with no gaps, and each equals the cursor column index read in
         * b and a(Cursor, Object). The true flag marks this property as the primary key, and _id
         * is the column name Android's CursorAdapter requires.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property pointName = new Property(2, String.class, "pointName", false, "POINT_NAME");
        public final static Property pointId = new Property(3, String.class, "pointId", false, "POINT_ID");
        public final static Property reflectorKey = new Property(4, String.class, "reflectorKey", false, "REFLECTOR_KEY");
        public final static Property reflectorValue = new Property(5, String.class, "reflectorValue", false, "REFLECTOR_VALUE");
        public final static Property instrumentBrand = new Property(6, String.class, "instrumentBrand", false, "INSTRUMENT_BRAND");
        public final static Property instrumentType = new Property(7, String.class, "instrumentType", false, "INSTRUMENT_TYPE");
        public final static Property edmType = new Property(8, String.class, "edmType", false, "EDM_TYPE");
        public final static Property surveyTime = new Property(9, Integer.class, "surveyTime", false, "SURVEY_TIME");
        /**
         * Ordinals 10 to 17 and 18 to 25 are two blocks holding the same eight fields in the same
         * order, left then right. Adding a field to one block shifts every later ordinal, bind
         * index and cursor position.
         */
        public final static Property leftN = new Property(10, Double.class, "leftN", false, "LEFT_N");
        public final static Property leftE = new Property(11, Double.class, "leftE", false, "LEFT_E");
        public final static Property leftZ = new Property(12, Double.class, "leftZ", false, "LEFT_Z");
        public final static Property leftSlopeDistance = new Property(13, Double.class, "leftSlopeDistance", false, "LEFT_SLOPE_DISTANCE");
        public final static Property leftHorizontalDistance = new Property(14, Double.class, "leftHorizontalDistance", false, "LEFT_HORIZONTAL_DISTANCE");
        public final static Property leftHorizontalAngle = new Property(15, Double.class, "leftHorizontalAngle", false, "LEFT_HORIZONTAL_ANGLE");
        public final static Property leftVerticalAngle = new Property(16, Double.class, "leftVerticalAngle", false, "LEFT_VERTICAL_ANGLE");
        /**
         * A Date property maps to an INTEGER column that holds epoch milliseconds, not to a text
         * date.
         */
        public final static Property leftCreateDate = new Property(17, java.util.Date.class, "leftCreateDate", false, "LEFT_CREATE_DATE");
        public final static Property rightN = new Property(18, Double.class, "rightN", false, "RIGHT_N");
        public final static Property rightE = new Property(19, Double.class, "rightE", false, "RIGHT_E");
        public final static Property rightZ = new Property(20, Double.class, "rightZ", false, "RIGHT_Z");
        public final static Property rightSlopeDistance = new Property(21, Double.class, "rightSlopeDistance", false, "RIGHT_SLOPE_DISTANCE");
        public final static Property rightHorizontalDistance = new Property(22, Double.class, "rightHorizontalDistance", false, "RIGHT_HORIZONTAL_DISTANCE");
        public final static Property rightHorizontalAngle = new Property(23, Double.class, "rightHorizontalAngle", false, "RIGHT_HORIZONTAL_ANGLE");
        public final static Property rightVerticalAngle = new Property(24, Double.class, "rightVerticalAngle", false, "RIGHT_VERTICAL_ANGLE");
        public final static Property rightCreateDate = new Property(25, java.util.Date.class, "rightCreateDate", false, "RIGHT_CREATE_DATE");
        public final static Property surveyStationClientId = new Property(26, String.class, "surveyStationClientId", false, "SURVEY_STATION_CLIENT_ID");
        public final static Property reasonKey = new Property(27, String.class, "reasonKey", false, "REASON_KEY");
        public final static Property reasonValue = new Property(28, String.class, "reasonValue", false, "REASON_VALUE");
        public final static Property reflectorHeight = new Property(29, Double.class, "reflectorHeight", false, "REFLECTOR_HEIGHT");
        /**
         * Ordinals 30 to 53 are three runs of eight slots of one type each: String at 30 to 37,
         * Double at 38 to 45 and Integer at 46 to 53. The name tells the type but not what the
         * slot holds.
         */
        public final static Property valueStringOne = new Property(30, String.class, "valueStringOne", false, "VALUE_STRING_ONE");
        public final static Property valueStringTwo = new Property(31, String.class, "valueStringTwo", false, "VALUE_STRING_TWO");
        public final static Property valueStringThree = new Property(32, String.class, "valueStringThree", false, "VALUE_STRING_THREE");
        public final static Property valueStringFour = new Property(33, String.class, "valueStringFour", false, "VALUE_STRING_FOUR");
        public final static Property valueStringFive = new Property(34, String.class, "valueStringFive", false, "VALUE_STRING_FIVE");
        public final static Property valueStringSix = new Property(35, String.class, "valueStringSix", false, "VALUE_STRING_SIX");
        public final static Property valueStringSeven = new Property(36, String.class, "valueStringSeven", false, "VALUE_STRING_SEVEN");
        public final static Property valueStringEight = new Property(37, String.class, "valueStringEight", false, "VALUE_STRING_EIGHT");
        public final static Property valueDoubleOne = new Property(38, Double.class, "valueDoubleOne", false, "VALUE_DOUBLE_ONE");
        public final static Property valueDoubleTwo = new Property(39, Double.class, "valueDoubleTwo", false, "VALUE_DOUBLE_TWO");
        public final static Property valueDoubleThree = new Property(40, Double.class, "valueDoubleThree", false, "VALUE_DOUBLE_THREE");
        public final static Property valueDoubleFour = new Property(41, Double.class, "valueDoubleFour", false, "VALUE_DOUBLE_FOUR");
        public final static Property valueDoubleFive = new Property(42, Double.class, "valueDoubleFive", false, "VALUE_DOUBLE_FIVE");
        public final static Property valueDoubleSix = new Property(43, Double.class, "valueDoubleSix", false, "VALUE_DOUBLE_SIX");
        public final static Property valueDoubleSeven = new Property(44, Double.class, "valueDoubleSeven", false, "VALUE_DOUBLE_SEVEN");
        public final static Property valueDoubleEight = new Property(45, Double.class, "valueDoubleEight", false, "VALUE_DOUBLE_EIGHT");
        public final static Property valueIntegerOne = new Property(46, Integer.class, "valueIntegerOne", false, "VALUE_INTEGER_ONE");
        public final static Property valueIntegerTwo = new Property(47, Integer.class, "valueIntegerTwo", false, "VALUE_INTEGER_TWO");
        public final static Property valueIntegerThree = new Property(48, Integer.class, "valueIntegerThree", false, "VALUE_INTEGER_THREE");
        public final static Property valueIntegerFour = new Property(49, Integer.class, "valueIntegerFour", false, "VALUE_INTEGER_FOUR");
        public final static Property valueIntegerFive = new Property(50, Integer.class, "valueIntegerFive", false, "VALUE_INTEGER_FIVE");
        public final static Property valueIntegerSix = new Property(51, Integer.class, "valueIntegerSix", false, "VALUE_INTEGER_SIX");
        public final static Property valueIntegerSeven = new Property(52, Integer.class, "valueIntegerSeven", false, "VALUE_INTEGER_SEVEN");
        public final static Property valueIntegerEight = new Property(53, Integer.class, "valueIntegerEight", false, "VALUE_INTEGER_EIGHT");
    }


    /**
     * The config carries this table's metadata and statements, and daoSession is the session that
     * owns this DAO. Both are passed unchanged to AbstractDao.
     */
    public TotalStationRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists. This
        // lets it run on every database open without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the cursor positions used by both read methods and must follow
        // the Properties ordinals. SQLite types map from the Java types as follows: Long, Integer
        // and Date become INTEGER, Double becomes REAL, and String becomes TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TOTAL_STATION_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"POINT_NAME\" TEXT," + // 2: pointName
                "\"POINT_ID\" TEXT," + // 3: pointId
                "\"REFLECTOR_KEY\" TEXT," + // 4: reflectorKey
                "\"REFLECTOR_VALUE\" TEXT," + // 5: reflectorValue
                "\"INSTRUMENT_BRAND\" TEXT," + // 6: instrumentBrand
                "\"INSTRUMENT_TYPE\" TEXT," + // 7: instrumentType
                "\"EDM_TYPE\" TEXT," + // 8: edmType
                "\"SURVEY_TIME\" INTEGER," + // 9: surveyTime
                "\"LEFT_N\" REAL," + // 10: leftN
                "\"LEFT_E\" REAL," + // 11: leftE
                "\"LEFT_Z\" REAL," + // 12: leftZ
                "\"LEFT_SLOPE_DISTANCE\" REAL," + // 13: leftSlopeDistance
                "\"LEFT_HORIZONTAL_DISTANCE\" REAL," + // 14: leftHorizontalDistance
                "\"LEFT_HORIZONTAL_ANGLE\" REAL," + // 15: leftHorizontalAngle
                "\"LEFT_VERTICAL_ANGLE\" REAL," + // 16: leftVerticalAngle
                "\"LEFT_CREATE_DATE\" INTEGER," + // 17: leftCreateDate
                "\"RIGHT_N\" REAL," + // 18: rightN
                "\"RIGHT_E\" REAL," + // 19: rightE
                "\"RIGHT_Z\" REAL," + // 20: rightZ
                "\"RIGHT_SLOPE_DISTANCE\" REAL," + // 21: rightSlopeDistance
                "\"RIGHT_HORIZONTAL_DISTANCE\" REAL," + // 22: rightHorizontalDistance
                "\"RIGHT_HORIZONTAL_ANGLE\" REAL," + // 23: rightHorizontalAngle
                "\"RIGHT_VERTICAL_ANGLE\" REAL," + // 24: rightVerticalAngle
                "\"RIGHT_CREATE_DATE\" INTEGER," + // 25: rightCreateDate
                "\"SURVEY_STATION_CLIENT_ID\" TEXT," + // 26: surveyStationClientId
                "\"REASON_KEY\" TEXT," + // 27: reasonKey
                "\"REASON_VALUE\" TEXT," + // 28: reasonValue
                "\"REFLECTOR_HEIGHT\" REAL," + // 29: reflectorHeight
                "\"VALUE_STRING_ONE\" TEXT," + // 30: valueStringOne
                "\"VALUE_STRING_TWO\" TEXT," + // 31: valueStringTwo
                "\"VALUE_STRING_THREE\" TEXT," + // 32: valueStringThree
                "\"VALUE_STRING_FOUR\" TEXT," + // 33: valueStringFour
                "\"VALUE_STRING_FIVE\" TEXT," + // 34: valueStringFive
                "\"VALUE_STRING_SIX\" TEXT," + // 35: valueStringSix
                "\"VALUE_STRING_SEVEN\" TEXT," + // 36: valueStringSeven
                "\"VALUE_STRING_EIGHT\" TEXT," + // 37: valueStringEight
                "\"VALUE_DOUBLE_ONE\" REAL," + // 38: valueDoubleOne
                "\"VALUE_DOUBLE_TWO\" REAL," + // 39: valueDoubleTwo
                "\"VALUE_DOUBLE_THREE\" REAL," + // 40: valueDoubleThree
                "\"VALUE_DOUBLE_FOUR\" REAL," + // 41: valueDoubleFour
                "\"VALUE_DOUBLE_FIVE\" REAL," + // 42: valueDoubleFive
                "\"VALUE_DOUBLE_SIX\" REAL," + // 43: valueDoubleSix
                "\"VALUE_DOUBLE_SEVEN\" REAL," + // 44: valueDoubleSeven
                "\"VALUE_DOUBLE_EIGHT\" REAL," + // 45: valueDoubleEight
                "\"VALUE_INTEGER_ONE\" INTEGER," + // 46: valueIntegerOne
                "\"VALUE_INTEGER_TWO\" INTEGER," + // 47: valueIntegerTwo
                "\"VALUE_INTEGER_THREE\" INTEGER," + // 48: valueIntegerThree
                "\"VALUE_INTEGER_FOUR\" INTEGER," + // 49: valueIntegerFour
                "\"VALUE_INTEGER_FIVE\" INTEGER," + // 50: valueIntegerFive
                "\"VALUE_INTEGER_SIX\" INTEGER," + // 51: valueIntegerSix
                "\"VALUE_INTEGER_SEVEN\" INTEGER," + // 52: valueIntegerSeven
                "\"VALUE_INTEGER_EIGHT\" INTEGER);"); // 53: valueIntegerEight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail. With
        // ifExists true, it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOTAL_STATION_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, TotalStationRecordEntity o) {
        // Any other object type fails this cast with a ClassCastException. This DAO handles only
        // TotalStationRecordEntity.
        TotalStationRecordEntity entity = (TotalStationRecordEntity) o;
        // The statement is reused from one entity to the next, and every null field below skips
        // its bind call. Clearing first turns each skipped parameter into NULL. Without it, the
        // previous entity's value would be written into this row.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, but Property ordinals and cursor columns start at 0.
        // Each field therefore binds at its ordinal plus one: id (ordinal 0) binds at 1,
        // reflectorHeight (ordinal 29) at 30, and valueIntegerEight (ordinal 53) at 54.
        Long id = entity.id;
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next rowid to the INTEGER
        // PRIMARY KEY column. updateKeyAfterInsert then copies that rowid back into the entity.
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
 
        String pointId = entity.pointId;
        if (pointId != null) {
            stmt.bindString(4, pointId);
        }
 
        String reflectorKey = entity.reflectorKey;
        if (reflectorKey != null) {
            stmt.bindString(5, reflectorKey);
        }
 
        String reflectorValue = entity.reflectorValue;
        if (reflectorValue != null) {
            stmt.bindString(6, reflectorValue);
        }
 
        String instrumentBrand = entity.instrumentBrand;
        if (instrumentBrand != null) {
            stmt.bindString(7, instrumentBrand);
        }
 
        String instrumentType = entity.instrumentType;
        if (instrumentType != null) {
            stmt.bindString(8, instrumentType);
        }
 
        String edmType = entity.edmType;
        if (edmType != null) {
            stmt.bindString(9, edmType);
        }
 
        // The Integer is widened to long for binding. Both read methods get column 9 back with
        // getInt, so only values within int range make the round trip.
        Integer surveyTime = entity.surveyTime;
        if (surveyTime != null) {
            stmt.bindLong(10, surveyTime);
        }
 
        Double leftN = entity.leftN;
        if (leftN != null) {
            stmt.bindDouble(11, leftN);
        }
 
        Double leftE = entity.leftE;
        if (leftE != null) {
            stmt.bindDouble(12, leftE);
        }
 
        Double leftZ = entity.leftZ;
        if (leftZ != null) {
            stmt.bindDouble(13, leftZ);
        }
 
        Double leftSlopeDistance = entity.leftSlopeDistance;
        if (leftSlopeDistance != null) {
            stmt.bindDouble(14, leftSlopeDistance);
        }
 
        Double leftHorizontalDistance = entity.leftHorizontalDistance;
        if (leftHorizontalDistance != null) {
            stmt.bindDouble(15, leftHorizontalDistance);
        }
 
        Double leftHorizontalAngle = entity.leftHorizontalAngle;
        if (leftHorizontalAngle != null) {
            stmt.bindDouble(16, leftHorizontalAngle);
        }
 
        Double leftVerticalAngle = entity.leftVerticalAngle;
        if (leftVerticalAngle != null) {
            stmt.bindDouble(17, leftVerticalAngle);
        }
 
        // A date is stored as milliseconds since the epoch in an INTEGER column, with no time
        // zone. The read methods rebuild it with new Date(long). For example, a Date whose
        // getTime() is 1500 is stored as 1500 and read back as the same instant.
        java.util.Date leftCreateDate = entity.leftCreateDate;
        if (leftCreateDate != null) {
            // getTime() is bound with bindLong, not bindDouble, so the milliseconds are stored as
            // an exact integer.
            stmt.bindLong(18, leftCreateDate.getTime());
        }
 
        Double rightN = entity.rightN;
        if (rightN != null) {
            stmt.bindDouble(19, rightN);
        }
 
        Double rightE = entity.rightE;
        if (rightE != null) {
            stmt.bindDouble(20, rightE);
        }
 
        Double rightZ = entity.rightZ;
        if (rightZ != null) {
            stmt.bindDouble(21, rightZ);
        }
 
        Double rightSlopeDistance = entity.rightSlopeDistance;
        if (rightSlopeDistance != null) {
            stmt.bindDouble(22, rightSlopeDistance);
        }
 
        Double rightHorizontalDistance = entity.rightHorizontalDistance;
        if (rightHorizontalDistance != null) {
            stmt.bindDouble(23, rightHorizontalDistance);
        }
 
        Double rightHorizontalAngle = entity.rightHorizontalAngle;
        if (rightHorizontalAngle != null) {
            stmt.bindDouble(24, rightHorizontalAngle);
        }
 
        Double rightVerticalAngle = entity.rightVerticalAngle;
        if (rightVerticalAngle != null) {
            stmt.bindDouble(25, rightVerticalAngle);
        }
 
        java.util.Date rightCreateDate = entity.rightCreateDate;
        if (rightCreateDate != null) {
            stmt.bindLong(26, rightCreateDate.getTime());
        }
 
        String surveyStationClientId = entity.surveyStationClientId;
        if (surveyStationClientId != null) {
            stmt.bindString(27, surveyStationClientId);
        }
 
        String reasonKey = entity.reasonKey;
        if (reasonKey != null) {
            stmt.bindString(28, reasonKey);
        }
 
        String reasonValue = entity.reasonValue;
        if (reasonValue != null) {
            stmt.bindString(29, reasonValue);
        }
 
        Double reflectorHeight = entity.reflectorHeight;
        if (reflectorHeight != null) {
            stmt.bindDouble(30, reflectorHeight);
        }
 
        String valueStringOne = entity.valueStringOne;
        if (valueStringOne != null) {
            stmt.bindString(31, valueStringOne);
        }
 
        String valueStringTwo = entity.valueStringTwo;
        if (valueStringTwo != null) {
            stmt.bindString(32, valueStringTwo);
        }
 
        String valueStringThree = entity.valueStringThree;
        if (valueStringThree != null) {
            stmt.bindString(33, valueStringThree);
        }
 
        String valueStringFour = entity.valueStringFour;
        if (valueStringFour != null) {
            stmt.bindString(34, valueStringFour);
        }
 
        String valueStringFive = entity.valueStringFive;
        if (valueStringFive != null) {
            stmt.bindString(35, valueStringFive);
        }
 
        String valueStringSix = entity.valueStringSix;
        if (valueStringSix != null) {
            stmt.bindString(36, valueStringSix);
        }
 
        String valueStringSeven = entity.valueStringSeven;
        if (valueStringSeven != null) {
            stmt.bindString(37, valueStringSeven);
        }
 
        String valueStringEight = entity.valueStringEight;
        if (valueStringEight != null) {
            stmt.bindString(38, valueStringEight);
        }
 
        Double valueDoubleOne = entity.valueDoubleOne;
        if (valueDoubleOne != null) {
            stmt.bindDouble(39, valueDoubleOne);
        }
 
        Double valueDoubleTwo = entity.valueDoubleTwo;
        if (valueDoubleTwo != null) {
            stmt.bindDouble(40, valueDoubleTwo);
        }
 
        Double valueDoubleThree = entity.valueDoubleThree;
        if (valueDoubleThree != null) {
            stmt.bindDouble(41, valueDoubleThree);
        }
 
        Double valueDoubleFour = entity.valueDoubleFour;
        if (valueDoubleFour != null) {
            stmt.bindDouble(42, valueDoubleFour);
        }
 
        Double valueDoubleFive = entity.valueDoubleFive;
        if (valueDoubleFive != null) {
            stmt.bindDouble(43, valueDoubleFive);
        }
 
        Double valueDoubleSix = entity.valueDoubleSix;
        if (valueDoubleSix != null) {
            stmt.bindDouble(44, valueDoubleSix);
        }
 
        Double valueDoubleSeven = entity.valueDoubleSeven;
        if (valueDoubleSeven != null) {
            stmt.bindDouble(45, valueDoubleSeven);
        }
 
        Double valueDoubleEight = entity.valueDoubleEight;
        if (valueDoubleEight != null) {
            stmt.bindDouble(46, valueDoubleEight);
        }
 
        Integer valueIntegerOne = entity.valueIntegerOne;
        if (valueIntegerOne != null) {
            stmt.bindLong(47, valueIntegerOne);
        }
 
        Integer valueIntegerTwo = entity.valueIntegerTwo;
        if (valueIntegerTwo != null) {
            stmt.bindLong(48, valueIntegerTwo);
        }
 
        Integer valueIntegerThree = entity.valueIntegerThree;
        if (valueIntegerThree != null) {
            stmt.bindLong(49, valueIntegerThree);
        }
 
        Integer valueIntegerFour = entity.valueIntegerFour;
        if (valueIntegerFour != null) {
            stmt.bindLong(50, valueIntegerFour);
        }
 
        Integer valueIntegerFive = entity.valueIntegerFive;
        if (valueIntegerFive != null) {
            stmt.bindLong(51, valueIntegerFive);
        }
 
        Integer valueIntegerSix = entity.valueIntegerSix;
        if (valueIntegerSix != null) {
            stmt.bindLong(52, valueIntegerSix);
        }
 
        Integer valueIntegerSeven = entity.valueIntegerSeven;
        if (valueIntegerSeven != null) {
            stmt.bindLong(53, valueIntegerSeven);
        }
 
        Integer valueIntegerEight = entity.valueIntegerEight;
        if (valueIntegerEight != null) {
            // 54 is the highest bind index, one past ordinal 53, and equals the number of columns
            // in createTable.
            stmt.bindLong(54, valueIntegerEight);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, TotalStationRecordEntity o) {
        // These bindings are the same as in the SQLiteStatement overload, using greenDAO's
        // Database statement wrapper. Keep the two overloads in step field by field, or rows
        // written through one path will not match rows written through the other.
        TotalStationRecordEntity entity = (TotalStationRecordEntity) o;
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
 
        String pointId = entity.pointId;
        if (pointId != null) {
            stmt.bindString(4, pointId);
        }
 
        String reflectorKey = entity.reflectorKey;
        if (reflectorKey != null) {
            stmt.bindString(5, reflectorKey);
        }
 
        String reflectorValue = entity.reflectorValue;
        if (reflectorValue != null) {
            stmt.bindString(6, reflectorValue);
        }
 
        String instrumentBrand = entity.instrumentBrand;
        if (instrumentBrand != null) {
            stmt.bindString(7, instrumentBrand);
        }
 
        String instrumentType = entity.instrumentType;
        if (instrumentType != null) {
            stmt.bindString(8, instrumentType);
        }
 
        String edmType = entity.edmType;
        if (edmType != null) {
            stmt.bindString(9, edmType);
        }
 
        Integer surveyTime = entity.surveyTime;
        if (surveyTime != null) {
            stmt.bindLong(10, surveyTime);
        }
 
        Double leftN = entity.leftN;
        if (leftN != null) {
            stmt.bindDouble(11, leftN);
        }
 
        Double leftE = entity.leftE;
        if (leftE != null) {
            stmt.bindDouble(12, leftE);
        }
 
        Double leftZ = entity.leftZ;
        if (leftZ != null) {
            stmt.bindDouble(13, leftZ);
        }
 
        Double leftSlopeDistance = entity.leftSlopeDistance;
        if (leftSlopeDistance != null) {
            stmt.bindDouble(14, leftSlopeDistance);
        }
 
        Double leftHorizontalDistance = entity.leftHorizontalDistance;
        if (leftHorizontalDistance != null) {
            stmt.bindDouble(15, leftHorizontalDistance);
        }
 
        Double leftHorizontalAngle = entity.leftHorizontalAngle;
        if (leftHorizontalAngle != null) {
            stmt.bindDouble(16, leftHorizontalAngle);
        }
 
        Double leftVerticalAngle = entity.leftVerticalAngle;
        if (leftVerticalAngle != null) {
            stmt.bindDouble(17, leftVerticalAngle);
        }
 
        java.util.Date leftCreateDate = entity.leftCreateDate;
        if (leftCreateDate != null) {
            stmt.bindLong(18, leftCreateDate.getTime());
        }
 
        Double rightN = entity.rightN;
        if (rightN != null) {
            stmt.bindDouble(19, rightN);
        }
 
        Double rightE = entity.rightE;
        if (rightE != null) {
            stmt.bindDouble(20, rightE);
        }
 
        Double rightZ = entity.rightZ;
        if (rightZ != null) {
            stmt.bindDouble(21, rightZ);
        }
 
        Double rightSlopeDistance = entity.rightSlopeDistance;
        if (rightSlopeDistance != null) {
            stmt.bindDouble(22, rightSlopeDistance);
        }
 
        Double rightHorizontalDistance = entity.rightHorizontalDistance;
        if (rightHorizontalDistance != null) {
            stmt.bindDouble(23, rightHorizontalDistance);
        }
 
        Double rightHorizontalAngle = entity.rightHorizontalAngle;
        if (rightHorizontalAngle != null) {
            stmt.bindDouble(24, rightHorizontalAngle);
        }
 
        Double rightVerticalAngle = entity.rightVerticalAngle;
        if (rightVerticalAngle != null) {
            stmt.bindDouble(25, rightVerticalAngle);
        }
 
        java.util.Date rightCreateDate = entity.rightCreateDate;
        if (rightCreateDate != null) {
            stmt.bindLong(26, rightCreateDate.getTime());
        }
 
        String surveyStationClientId = entity.surveyStationClientId;
        if (surveyStationClientId != null) {
            stmt.bindString(27, surveyStationClientId);
        }
 
        String reasonKey = entity.reasonKey;
        if (reasonKey != null) {
            stmt.bindString(28, reasonKey);
        }
 
        String reasonValue = entity.reasonValue;
        if (reasonValue != null) {
            stmt.bindString(29, reasonValue);
        }
 
        Double reflectorHeight = entity.reflectorHeight;
        if (reflectorHeight != null) {
            stmt.bindDouble(30, reflectorHeight);
        }
 
        String valueStringOne = entity.valueStringOne;
        if (valueStringOne != null) {
            stmt.bindString(31, valueStringOne);
        }
 
        String valueStringTwo = entity.valueStringTwo;
        if (valueStringTwo != null) {
            stmt.bindString(32, valueStringTwo);
        }
 
        String valueStringThree = entity.valueStringThree;
        if (valueStringThree != null) {
            stmt.bindString(33, valueStringThree);
        }
 
        String valueStringFour = entity.valueStringFour;
        if (valueStringFour != null) {
            stmt.bindString(34, valueStringFour);
        }
 
        String valueStringFive = entity.valueStringFive;
        if (valueStringFive != null) {
            stmt.bindString(35, valueStringFive);
        }
 
        String valueStringSix = entity.valueStringSix;
        if (valueStringSix != null) {
            stmt.bindString(36, valueStringSix);
        }
 
        String valueStringSeven = entity.valueStringSeven;
        if (valueStringSeven != null) {
            stmt.bindString(37, valueStringSeven);
        }
 
        String valueStringEight = entity.valueStringEight;
        if (valueStringEight != null) {
            stmt.bindString(38, valueStringEight);
        }
 
        Double valueDoubleOne = entity.valueDoubleOne;
        if (valueDoubleOne != null) {
            stmt.bindDouble(39, valueDoubleOne);
        }
 
        Double valueDoubleTwo = entity.valueDoubleTwo;
        if (valueDoubleTwo != null) {
            stmt.bindDouble(40, valueDoubleTwo);
        }
 
        Double valueDoubleThree = entity.valueDoubleThree;
        if (valueDoubleThree != null) {
            stmt.bindDouble(41, valueDoubleThree);
        }
 
        Double valueDoubleFour = entity.valueDoubleFour;
        if (valueDoubleFour != null) {
            stmt.bindDouble(42, valueDoubleFour);
        }
 
        Double valueDoubleFive = entity.valueDoubleFive;
        if (valueDoubleFive != null) {
            stmt.bindDouble(43, valueDoubleFive);
        }
 
        Double valueDoubleSix = entity.valueDoubleSix;
        if (valueDoubleSix != null) {
            stmt.bindDouble(44, valueDoubleSix);
        }
 
        Double valueDoubleSeven = entity.valueDoubleSeven;
        if (valueDoubleSeven != null) {
            stmt.bindDouble(45, valueDoubleSeven);
        }
 
        Double valueDoubleEight = entity.valueDoubleEight;
        if (valueDoubleEight != null) {
            stmt.bindDouble(46, valueDoubleEight);
        }
 
        Integer valueIntegerOne = entity.valueIntegerOne;
        if (valueIntegerOne != null) {
            stmt.bindLong(47, valueIntegerOne);
        }
 
        Integer valueIntegerTwo = entity.valueIntegerTwo;
        if (valueIntegerTwo != null) {
            stmt.bindLong(48, valueIntegerTwo);
        }
 
        Integer valueIntegerThree = entity.valueIntegerThree;
        if (valueIntegerThree != null) {
            stmt.bindLong(49, valueIntegerThree);
        }
 
        Integer valueIntegerFour = entity.valueIntegerFour;
        if (valueIntegerFour != null) {
            stmt.bindLong(50, valueIntegerFour);
        }
 
        Integer valueIntegerFive = entity.valueIntegerFive;
        if (valueIntegerFive != null) {
            stmt.bindLong(51, valueIntegerFive);
        }
 
        Integer valueIntegerSix = entity.valueIntegerSix;
        if (valueIntegerSix != null) {
            stmt.bindLong(52, valueIntegerSix);
        }
 
        Integer valueIntegerSeven = entity.valueIntegerSeven;
        if (valueIntegerSeven != null) {
            stmt.bindLong(53, valueIntegerSeven);
        }
 
        Integer valueIntegerEight = entity.valueIntegerEight;
        if (valueIntegerEight != null) {
            stmt.bindLong(54, valueIntegerEight);
        }
    }

    /** @inheritdoc */
    @Override
    public final Long getKey(TotalStationRecordEntity o) {
        // Casting null succeeds in Java, so a null argument reaches the check below instead of
        // failing here.
        TotalStationRecordEntity entity = (TotalStationRecordEntity) o;
        // A null entity yields a null key, the same result as an entity whose id is not set yet.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public final boolean hasKey(TotalStationRecordEntity o) {
        // An entity counts as keyed once id is non-null. That happens either because the caller
        // set it or because updateKeyAfterInsert filled it in after an insert.
        return ((TotalStationRecordEntity) o).id != null;
    }

    /** Reads the primary key from the first column of the cursor. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key column is checked for NULL before getLong. Otherwise a row without a key could
        // not be told apart from a key of 0.
        if (cursor.isNull(0)) {
            return null;
        }
        // The key comes back as a boxed Long. Its position 0 matches ordinal 0 in Properties.
        return cursor.getLong(0);
    }

    /** Creates a new entity from the current row of the cursor. */
    @Override
    public final TotalStationRecordEntity readEntity(Cursor cursor, int offset) {
        // The arguments are positional. Each cursor index must match the column order in
        // createTable and also the parameter order of the entity constructor. Neighbouring
        // arguments of the same type, such as leftN and leftE or any two valueString slots, would
        // still compile if swapped and would silently exchange their values.
        return new TotalStationRecordEntity(
                cursor.isNull(0) ? null : cursor.getLong(0), //id
                cursor.isNull(1) ? null : cursor.getString(1), // clientId
                cursor.isNull(2) ? null : cursor.getString(2), // pointName
                cursor.isNull(3) ? null : cursor.getString(3), // pointId
                cursor.isNull(4) ? null : cursor.getString(4), // reflectorKey
                cursor.isNull(5) ? null : cursor.getString(5), // reflectorValue
                cursor.isNull(6) ? null : cursor.getString(6), // instrumentBrand
                cursor.isNull(7) ? null : cursor.getString(7), // instrumentType
                cursor.isNull(8) ? null : cursor.getString(8), // edmType
                cursor.isNull(9) ? null : cursor.getInt(9), // surveyTime
                cursor.isNull(10) ? null : cursor.getDouble(10), // leftN
                cursor.isNull(11) ? null : cursor.getDouble(11), // leftE
                cursor.isNull(12) ? null : cursor.getDouble(12), // leftZ
                cursor.isNull(13) ? null : cursor.getDouble(13), // leftSlopeDistance
                cursor.isNull(14) ? null : cursor.getDouble(14), // leftHorizontalDistance
                cursor.isNull(15) ? null : cursor.getDouble(15), // leftHorizontalAngle
                cursor.isNull(16) ? null : cursor.getDouble(16), // leftVerticalAngle
                cursor.isNull(17) ? null : new java.util.Date(cursor.getLong(17)), // leftCreateDate
                cursor.isNull(18) ? null : cursor.getDouble(18), // rightN
                cursor.isNull(19) ? null : cursor.getDouble(19), // rightE
                cursor.isNull(20) ? null : cursor.getDouble(20), // rightZ
                cursor.isNull(21) ? null : cursor.getDouble(21), // rightSlopeDistance
                cursor.isNull(22) ? null : cursor.getDouble(22), // rightHorizontalDistance
                cursor.isNull(23) ? null : cursor.getDouble(23), // rightHorizontalAngle
                cursor.isNull(24) ? null : cursor.getDouble(24), // rightVerticalAngle
                cursor.isNull(25) ? null : new java.util.Date(cursor.getLong(25)), // rightCreateDate
                cursor.isNull(26) ? null : cursor.getString(26), // surveyStationClientId
                cursor.isNull(27) ? null : cursor.getString(27), // reasonKey
                cursor.isNull(28) ? null : cursor.getString(28), // reasonValue
                cursor.isNull(29) ? null : cursor.getDouble(29), // reflectorHeight
                cursor.isNull(30) ? null : cursor.getString(30), // valueStringOne
                cursor.isNull(31) ? null : cursor.getString(31), // valueStringTwo
                cursor.isNull(32) ? null : cursor.getString(32), // valueStringThree
                cursor.isNull(33) ? null : cursor.getString(33), // valueStringFour
                cursor.isNull(34) ? null : cursor.getString(34), // valueStringFive
                cursor.isNull(35) ? null : cursor.getString(35), // valueStringSix
                cursor.isNull(36) ? null : cursor.getString(36), // valueStringSeven
                cursor.isNull(37) ? null : cursor.getString(37), // valueStringEight
                cursor.isNull(38) ? null : cursor.getDouble(38), // valueDoubleOne
                cursor.isNull(39) ? null : cursor.getDouble(39), // valueDoubleTwo
                cursor.isNull(40) ? null : cursor.getDouble(40), // valueDoubleThree
                cursor.isNull(41) ? null : cursor.getDouble(41), // valueDoubleFour
                cursor.isNull(42) ? null : cursor.getDouble(42), // valueDoubleFive
                cursor.isNull(43) ? null : cursor.getDouble(43), // valueDoubleSix
                cursor.isNull(44) ? null : cursor.getDouble(44), // valueDoubleSeven
                cursor.isNull(45) ? null : cursor.getDouble(45), // valueDoubleEight
                cursor.isNull(46) ? null : cursor.getInt(46), // valueIntegerOne
                cursor.isNull(47) ? null : cursor.getInt(47), // valueIntegerTwo
                cursor.isNull(48) ? null : cursor.getInt(48), // valueIntegerThree
                cursor.isNull(49) ? null : cursor.getInt(49), // valueIntegerFour
                cursor.isNull(50) ? null : cursor.getInt(50), // valueIntegerFive
                cursor.isNull(51) ? null : cursor.getInt(51), // valueIntegerSix
                cursor.isNull(52) ? null : cursor.getInt(52), // valueIntegerSeven
                cursor.isNull(53) ? null : cursor.getInt(53) // valueIntegerEight
        );
    }

    /** Fills an existing entity from the current row of the cursor. */
    @Override
    public final void readEntity(Cursor cursor, TotalStationRecordEntity o, int offset) {
        // Every field is assigned, null included, so nothing from the entity's earlier state
        // survives. The id is overwritten too, which gives the entity this row's key.
        TotalStationRecordEntity entity = (TotalStationRecordEntity) o;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.pointName = cursor.isNull(2) ? null : cursor.getString(2);
        entity.pointId = cursor.isNull(3) ? null : cursor.getString(3);
        entity.reflectorKey = cursor.isNull(4) ? null : cursor.getString(4);
        entity.reflectorValue = cursor.isNull(5) ? null : cursor.getString(5);
        entity.instrumentBrand = cursor.isNull(6) ? null : cursor.getString(6);
        entity.instrumentType = cursor.isNull(7) ? null : cursor.getString(7);
        entity.edmType = cursor.isNull(8) ? null : cursor.getString(8);
        // getInt matches the Integer field. Values bound from an Integer always fit.
        entity.surveyTime = cursor.isNull(9) ? null : cursor.getInt(9);
        entity.leftN = cursor.isNull(10) ? null : cursor.getDouble(10);
        entity.leftE = cursor.isNull(11) ? null : cursor.getDouble(11);
        entity.leftZ = cursor.isNull(12) ? null : cursor.getDouble(12);
        entity.leftSlopeDistance = cursor.isNull(13) ? null : cursor.getDouble(13);
        entity.leftHorizontalDistance = cursor.isNull(14) ? null : cursor.getDouble(14);
        entity.leftHorizontalAngle = cursor.isNull(15) ? null : cursor.getDouble(15);
        entity.leftVerticalAngle = cursor.isNull(16) ? null : cursor.getDouble(16);
        // NULL stays null here, not the epoch. new Date(0) would be a real instant, not a missing
        // one.
        entity.leftCreateDate = cursor.isNull(17) ? null : new java.util.Date(cursor.getLong(17));
        entity.rightN = cursor.isNull(18) ? null : cursor.getDouble(18);
        entity.rightE = cursor.isNull(19) ? null : cursor.getDouble(19);
        entity.rightZ = cursor.isNull(20) ? null : cursor.getDouble(20);
        entity.rightSlopeDistance = cursor.isNull(21) ? null : cursor.getDouble(21);
        entity.rightHorizontalDistance = cursor.isNull(22) ? null : cursor.getDouble(22);
        entity.rightHorizontalAngle = cursor.isNull(23) ? null : cursor.getDouble(23);
        entity.rightVerticalAngle = cursor.isNull(24) ? null : cursor.getDouble(24);
        entity.rightCreateDate = cursor.isNull(25) ? null : new java.util.Date(cursor.getLong(25));
        entity.surveyStationClientId = cursor.isNull(26) ? null : cursor.getString(26);
        entity.reasonKey = cursor.isNull(27) ? null : cursor.getString(27);
        entity.reasonValue = cursor.isNull(28) ? null : cursor.getString(28);
        entity.reflectorHeight = cursor.isNull(29) ? null : cursor.getDouble(29);
        entity.valueStringOne = cursor.isNull(30) ? null : cursor.getString(30);
        entity.valueStringTwo = cursor.isNull(31) ? null : cursor.getString(31);
        entity.valueStringThree = cursor.isNull(32) ? null : cursor.getString(32);
        entity.valueStringFour = cursor.isNull(33) ? null : cursor.getString(33);
        entity.valueStringFive = cursor.isNull(34) ? null : cursor.getString(34);
        entity.valueStringSix = cursor.isNull(35) ? null : cursor.getString(35);
        entity.valueStringSeven = cursor.isNull(36) ? null : cursor.getString(36);
        entity.valueStringEight = cursor.isNull(37) ? null : cursor.getString(37);
        entity.valueDoubleOne = cursor.isNull(38) ? null : cursor.getDouble(38);
        entity.valueDoubleTwo = cursor.isNull(39) ? null : cursor.getDouble(39);
        entity.valueDoubleThree = cursor.isNull(40) ? null : cursor.getDouble(40);
        entity.valueDoubleFour = cursor.isNull(41) ? null : cursor.getDouble(41);
        entity.valueDoubleFive = cursor.isNull(42) ? null : cursor.getDouble(42);
        entity.valueDoubleSix = cursor.isNull(43) ? null : cursor.getDouble(43);
        entity.valueDoubleSeven = cursor.isNull(44) ? null : cursor.getDouble(44);
        entity.valueDoubleEight = cursor.isNull(45) ? null : cursor.getDouble(45);
        entity.valueIntegerOne = cursor.isNull(46) ? null : cursor.getInt(46);
        entity.valueIntegerTwo = cursor.isNull(47) ? null : cursor.getInt(47);
        entity.valueIntegerThree = cursor.isNull(48) ? null : cursor.getInt(48);
        entity.valueIntegerFour = cursor.isNull(49) ? null : cursor.getInt(49);
        entity.valueIntegerFive = cursor.isNull(50) ? null : cursor.getInt(50);
        entity.valueIntegerSix = cursor.isNull(51) ? null : cursor.getInt(51);
        entity.valueIntegerSeven = cursor.isNull(52) ? null : cursor.getInt(52);
        entity.valueIntegerEight = cursor.isNull(53) ? null : cursor.getInt(53);
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(TotalStationRecordEntity o, long rowId) {
        ((TotalStationRecordEntity) o).id = rowId;
        // In a table whose _id is declared INTEGER PRIMARY KEY, the rowid is the _id value. The
        // key stored in the entity and the key returned are therefore the same number.
        return rowId;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
