/*
 * Maps TotalStationRecordEntity objects to and from rows of a single SQLite table by extending
 * greenDAO's AbstractDao. The nested Properties class names 156 columns by ordinal (0 to 155), and
 * createTable declares the same columns in the same order. Writing goes through the bindValues
 * overloads: each clears the statement, calls entity.joinKeys(), binds ordinals 0 to 53 itself and
 * hands the rest to bindExtraColumns, always at parameter ordinal + 1. Reading goes through the
 * readEntity overloads, which take ordinals 0 to 53 from the cursor and then call readExtraColumns
 * for the rest. readExtraColumns ends with entity.joinKeys(). A null field stays SQL NULL, and
 * dates are stored as epoch milliseconds.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOTAL_STATION_RECORD_ENTITY".
*/
public class TotalStationRecordEntityDao extends AbstractDao<TotalStationRecordEntity, Long> {

    /**
     * createTable and dropTable do not read this constant. They build their SQL from their own
     * quoted copies of the same name, so renaming the table means editing all three places
     * together.
     */
    public static final String TABLENAME = "TOTAL_STATION_RECORD_ENTITY";

    /**
     * Properties of entity TotalStationRecordEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 53 with no gaps, and each equals the cursor column index read in
         * both readEntity overloads. The true flag marks this property as the primary key, and _id
         * is the column name Android's CursorAdapter requires.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property gives its ordinal, Java type, entity field name, primary-key flag and
         * column name, in that order. The bind methods use ordinal + 1 as the SQLite parameter
         * number, because parameters start at 1. For example, clientId has ordinal 1 and binds to
         * parameter 2.
         */
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property pointName = new Property(2, String.class, "pointName", false, "POINT_NAME");
        public final static Property pointId = new Property(3, String.class, "pointId", false, "POINT_ID");
        public final static Property reflectorKey = new Property(4, String.class, "reflectorKey", false, "REFLECTOR_KEY");
        public final static Property reflectorValue = new Property(5, String.class, "reflectorValue", false, "REFLECTOR_VALUE");
        public final static Property instrumentBrand = new Property(6, String.class, "instrumentBrand", false, "INSTRUMENT_BRAND");
        public final static Property instrumentType = new Property(7, String.class, "instrumentType", false, "INSTRUMENT_TYPE");
        public final static Property edmType = new Property(8, String.class, "edmType", false, "EDM_TYPE");
        /**
         * An Integer property is stored in an INTEGER column. It is written with bindLong, where
         * the int is widened to long, and read back with cursor.getInt.
         */
        public final static Property surveyTime = new Property(9, Integer.class, "surveyTime", false, "SURVEY_TIME");
        /**
         * A Double property is stored in a REAL column. It is written with bindDouble and read
         * with cursor.getDouble, so values such as 1234.567 round-trip as 64-bit doubles.
         */
        public final static Property leftN = new Property(10, Double.class, "leftN", false, "LEFT_N");
        public final static Property leftE = new Property(11, Double.class, "leftE", false, "LEFT_E");
        public final static Property leftZ = new Property(12, Double.class, "leftZ", false, "LEFT_Z");
        public final static Property leftSlopeDistance = new Property(13, Double.class, "leftSlopeDistance", false, "LEFT_SLOPE_DISTANCE");
        public final static Property leftHorizontalDistance = new Property(14, Double.class, "leftHorizontalDistance", false, "LEFT_HORIZONTAL_DISTANCE");
        public final static Property leftHorizontalAngle = new Property(15, Double.class, "leftHorizontalAngle", false, "LEFT_HORIZONTAL_ANGLE");
        public final static Property leftVerticalAngle = new Property(16, Double.class, "leftVerticalAngle", false, "LEFT_VERTICAL_ANGLE");
        /**
         * A java.util.Date property has no native SQLite type. It is stored in an INTEGER column
         * as getTime(), the milliseconds since the epoch. A Date whose getTime() is 1500 is
         * written as 1500 and read back as new Date(1500).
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
        /**
         * Ordinal 54 starts the properties that the main bind and read methods do not handle.
         * bindExtraColumns binds code at parameter 55, and readExtraColumns reads it from cursor
         * column offset + 54. Any property added after this point must be handled in those two
         * helpers.
         */
        public final static Property code = new Property(54, String.class, "code", false, "CODE");
        public final static Property name = new Property(55, String.class, "name", false, "NAME");
        public final static Property category = new Property(56, String.class, "category", false, "CATEGORY");
        public final static Property pointCode = new Property(57, String.class, "pointCode", false, "POINT_CODE");
        public final static Property stationCode = new Property(58, String.class, "stationCode", false, "STATION_CODE");
        public final static Property stationName = new Property(59, String.class, "stationName", false, "STATION_NAME");
        public final static Property pointStationCode = new Property(60, String.class, "pointStationCode", false, "POINT_STATION_CODE");
        public final static Property guid = new Property(61, String.class, "guid", false, "GUID");
        public final static Property tag = new Property(62, String.class, "tag", false, "TAG");
        public final static Property level = new Property(63, String.class, "level", false, "LEVEL");
        public final static Property status = new Property(64, String.class, "status", false, "STATUS");
        public final static Property sideStatus = new Property(65, String.class, "sideStatus", false, "SIDE_STATUS");
        public final static Property invalidFlag = new Property(66, String.class, "invalidFlag", false, "INVALID_FLAG");
        public final static Property measureMode = new Property(67, String.class, "measureMode", false, "MEASURE_MODE");
        public final static Property pairKey = new Property(68, String.class, "pairKey", false, "PAIR_KEY");
        public final static Property pairValue = new Property(69, String.class, "pairValue", false, "PAIR_VALUE");
        public final static Property prismKey = new Property(70, String.class, "prismKey", false, "PRISM_KEY");
        public final static Property prismValue = new Property(71, String.class, "prismValue", false, "PRISM_VALUE");
        public final static Property targetType = new Property(72, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property targetValue = new Property(73, String.class, "targetValue", false, "TARGET_VALUE");
        public final static Property reflectorCode = new Property(74, String.class, "reflectorCode", false, "REFLECTOR_CODE");
        public final static Property reflectorName = new Property(75, String.class, "reflectorName", false, "REFLECTOR_NAME");
        public final static Property reflectorType = new Property(76, String.class, "reflectorType", false, "REFLECTOR_TYPE");
        public final static Property reflectorConstant = new Property(77, String.class, "reflectorConstant", false, "REFLECTOR_CONSTANT");
        public final static Property reflectorId = new Property(78, String.class, "reflectorId", false, "REFLECTOR_ID");
        public final static Property instrumentId = new Property(79, String.class, "instrumentId", false, "INSTRUMENT_ID");
        public final static Property instrumentKey = new Property(80, String.class, "instrumentKey", false, "INSTRUMENT_KEY");
        public final static Property instrumentCode = new Property(81, String.class, "instrumentCode", false, "INSTRUMENT_CODE");
        public final static Property brand = new Property(82, String.class, "brand", false, "BRAND");
        public final static Property model = new Property(83, String.class, "model", false, "MODEL");
        public final static Property remark = new Property(84, String.class, "remark", false, "REMARK");
        public final static Property extraData = new Property(85, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property projectJson = new Property(86, String.class, "projectJson", false, "PROJECT_JSON");
        public final static Property stationJson = new Property(87, String.class, "stationJson", false, "STATION_JSON");
        public final static Property studyJson = new Property(88, String.class, "studyJson", false, "STUDY_JSON");
        public final static Property surveyJson = new Property(89, String.class, "surveyJson", false, "SURVEY_JSON");
        public final static Property horizontalAngle = new Property(90, Double.class, "horizontalAngle", false, "HORIZONTAL_ANGLE");
        public final static Property verticalAngle = new Property(91, Double.class, "verticalAngle", false, "VERTICAL_ANGLE");
        public final static Property slopeDistance = new Property(92, Double.class, "slopeDistance", false, "SLOPE_DISTANCE");
        public final static Property horizontalDistance = new Property(93, Double.class, "horizontalDistance", false, "HORIZONTAL_DISTANCE");
        public final static Property horizontalAngleA = new Property(94, Double.class, "horizontalAngleA", false, "HORIZONTAL_ANGLE_A");
        public final static Property verticalAngleA = new Property(95, Double.class, "verticalAngleA", false, "VERTICAL_ANGLE_A");
        public final static Property slopeDistanceA = new Property(96, Double.class, "slopeDistanceA", false, "SLOPE_DISTANCE_A");
        public final static Property horizontalDistanceA = new Property(97, Double.class, "horizontalDistanceA", false, "HORIZONTAL_DISTANCE_A");
        public final static Property rawHorizontalAngle = new Property(98, Double.class, "rawHorizontalAngle", false, "RAW_HORIZONTAL_ANGLE");
        public final static Property rawVerticalAngle = new Property(99, Double.class, "rawVerticalAngle", false, "RAW_VERTICAL_ANGLE");
        public final static Property rawX = new Property(100, Double.class, "rawX", false, "RAW_X");
        public final static Property rawY = new Property(101, Double.class, "rawY", false, "RAW_Y");
        public final static Property rawDeltaX = new Property(102, Double.class, "rawDeltaX", false, "RAW_DELTA_X");
        public final static Property rawDeltaY = new Property(103, Double.class, "rawDeltaY", false, "RAW_DELTA_Y");
        public final static Property oppositeAngle = new Property(104, Double.class, "oppositeAngle", false, "OPPOSITE_ANGLE");
        public final static Property complementAngle = new Property(105, Double.class, "complementAngle", false, "COMPLEMENT_ANGLE");
        public final static Property x = new Property(106, Double.class, "x", false, "X");
        public final static Property y = new Property(107, Double.class, "y", false, "Y");
        public final static Property leftHorizontal = new Property(108, Double.class, "leftHorizontal", false, "LEFT_HORIZONTAL");
        public final static Property leftVertical = new Property(109, Double.class, "leftVertical", false, "LEFT_VERTICAL");
        public final static Property leftDistance = new Property(110, Double.class, "leftDistance", false, "LEFT_DISTANCE");
        public final static Property leftHeight = new Property(111, Double.class, "leftHeight", false, "LEFT_HEIGHT");
        public final static Property leftAngle = new Property(112, Double.class, "leftAngle", false, "LEFT_ANGLE");
        public final static Property leftRaw = new Property(113, Double.class, "leftRaw", false, "LEFT_RAW");
        public final static Property leftFirst = new Property(114, Double.class, "leftFirst", false, "LEFT_FIRST");
        public final static Property leftSecond = new Property(115, Double.class, "leftSecond", false, "LEFT_SECOND");
        public final static Property leftX = new Property(116, Double.class, "leftX", false, "LEFT_X");
        public final static Property leftY = new Property(117, Double.class, "leftY", false, "LEFT_Y");
        public final static Property rightHorizontal = new Property(118, Double.class, "rightHorizontal", false, "RIGHT_HORIZONTAL");
        public final static Property rightVertical = new Property(119, Double.class, "rightVertical", false, "RIGHT_VERTICAL");
        public final static Property rightDistance = new Property(120, Double.class, "rightDistance", false, "RIGHT_DISTANCE");
        public final static Property rightHeight = new Property(121, Double.class, "rightHeight", false, "RIGHT_HEIGHT");
        public final static Property rightAngle = new Property(122, Double.class, "rightAngle", false, "RIGHT_ANGLE");
        public final static Property rightRaw = new Property(123, Double.class, "rightRaw", false, "RIGHT_RAW");
        public final static Property rightFirst = new Property(124, Double.class, "rightFirst", false, "RIGHT_FIRST");
        public final static Property rightSecond = new Property(125, Double.class, "rightSecond", false, "RIGHT_SECOND");
        public final static Property rightX = new Property(126, Double.class, "rightX", false, "RIGHT_X");
        public final static Property rightY = new Property(127, Double.class, "rightY", false, "RIGHT_Y");
        public final static Property hzFront = new Property(128, Double.class, "hzFront", false, "HZ_FRONT");
        public final static Property hzBack = new Property(129, Double.class, "hzBack", false, "HZ_BACK");
        public final static Property vtFront = new Property(130, Double.class, "vtFront", false, "VT_FRONT");
        public final static Property vtBack = new Property(131, Double.class, "vtBack", false, "VT_BACK");
        public final static Property sdFront = new Property(132, Double.class, "sdFront", false, "SD_FRONT");
        public final static Property sdBack = new Property(133, Double.class, "sdBack", false, "SD_BACK");
        public final static Property hdFront = new Property(134, Double.class, "hdFront", false, "HD_FRONT");
        public final static Property hdBack = new Property(135, Double.class, "hdBack", false, "HD_BACK");
        public final static Property horizontalFront = new Property(136, Double.class, "horizontalFront", false, "HORIZONTAL_FRONT");
        public final static Property horizontalBack = new Property(137, Double.class, "horizontalBack", false, "HORIZONTAL_BACK");
        public final static Property verticalFront = new Property(138, Double.class, "verticalFront", false, "VERTICAL_FRONT");
        public final static Property verticalBack = new Property(139, Double.class, "verticalBack", false, "VERTICAL_BACK");
        public final static Property hzDiff = new Property(140, Double.class, "hzDiff", false, "HZ_DIFF");
        public final static Property vtDiff = new Property(141, Double.class, "vtDiff", false, "VT_DIFF");
        public final static Property sdDiff = new Property(142, Double.class, "sdDiff", false, "SD_DIFF");
        public final static Property hzDiffAngle = new Property(143, Double.class, "hzDiffAngle", false, "HZ_DIFF_ANGLE");
        public final static Property bearingDiff = new Property(144, Double.class, "bearingDiff", false, "BEARING_DIFF");
        public final static Property hzCorrection = new Property(145, Double.class, "hzCorrection", false, "HZ_CORRECTION");
        public final static Property vtCorrection = new Property(146, Double.class, "vtCorrection", false, "VT_CORRECTION");
        public final static Property sdCorrection = new Property(147, Double.class, "sdCorrection", false, "SD_CORRECTION");
        /**
         * INDEX is an SQL keyword. The column works only because createTable double-quotes every
         * column name, so any hand-written SQL that touches this column must quote it as well.
         */
        public final static Property index = new Property(148, Integer.class, "index", false, "INDEX");
        /**
         * When this column is NULL in the database, readExtraColumns sets inputMode to 0, not
         * null. An entity saved with a null inputMode therefore reads back as 0. Unlike the other
         * nullable columns, a null here does not survive a round trip.
         */
        public final static Property inputMode = new Property(149, Integer.class, "inputMode", false, "INPUT_MODE");
        public final static Property roundIndex = new Property(150, Integer.class, "roundIndex", false, "ROUND_INDEX");
        public final static Property surveyRound = new Property(151, Integer.class, "surveyRound", false, "SURVEY_ROUND");
        public final static Property surveyTimes = new Property(152, Integer.class, "surveyTimes", false, "SURVEY_TIMES");
        /**
         * measureTime, recordTime and surveyDate use the same Date-to-milliseconds storage as
         * leftCreateDate. They are written in bindExtraColumns and read in readExtraColumns.
         */
        public final static Property measureTime = new Property(153, java.util.Date.class, "measureTime", false, "MEASURE_TIME");
        public final static Property recordTime = new Property(154, java.util.Date.class, "recordTime", false, "RECORD_TIME");
        /**
         * surveyDate has the highest ordinal, 155, so its bind parameter 156 is the last one.
         * Adding a property means giving it ordinal 156 and parameter 157, and adding a matching
         * column at the end of createTable.
         */
        public final static Property surveyDate = new Property(155, java.util.Date.class, "surveyDate", false, "SURVEY_DATE");
    }


    /**
     * Both arguments are passed straight to AbstractDao, which keeps the table's statements and
     * the session this DAO belongs to. The class keeps no state of its own beyond that.
     */
    public TotalStationRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS. Calling it again
        // on an existing table then does nothing instead of failing. The existing table is not
        // checked against the columns below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because reads go by column
        // position. Long, Integer and Date map to INTEGER, Double to REAL and String to TEXT. No
        // column has NOT NULL or a default, so every field may be stored as NULL. Declaring _id as
        // INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert without an id gets one
        // assigned.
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
                "\"VALUE_INTEGER_EIGHT\" INTEGER," + // 53: valueIntegerEight
                "\"CODE\" TEXT," + // 54: code
                "\"NAME\" TEXT," + // 55: name
                "\"CATEGORY\" TEXT," + // 56: category
                "\"POINT_CODE\" TEXT," + // 57: pointCode
                "\"STATION_CODE\" TEXT," + // 58: stationCode
                "\"STATION_NAME\" TEXT," + // 59: stationName
                "\"POINT_STATION_CODE\" TEXT," + // 60: pointStationCode
                "\"GUID\" TEXT," + // 61: guid
                "\"TAG\" TEXT," + // 62: tag
                "\"LEVEL\" TEXT," + // 63: level
                "\"STATUS\" TEXT," + // 64: status
                "\"SIDE_STATUS\" TEXT," + // 65: sideStatus
                "\"INVALID_FLAG\" TEXT," + // 66: invalidFlag
                "\"MEASURE_MODE\" TEXT," + // 67: measureMode
                "\"PAIR_KEY\" TEXT," + // 68: pairKey
                "\"PAIR_VALUE\" TEXT," + // 69: pairValue
                "\"PRISM_KEY\" TEXT," + // 70: prismKey
                "\"PRISM_VALUE\" TEXT," + // 71: prismValue
                "\"TARGET_TYPE\" TEXT," + // 72: targetType
                "\"TARGET_VALUE\" TEXT," + // 73: targetValue
                "\"REFLECTOR_CODE\" TEXT," + // 74: reflectorCode
                "\"REFLECTOR_NAME\" TEXT," + // 75: reflectorName
                "\"REFLECTOR_TYPE\" TEXT," + // 76: reflectorType
                "\"REFLECTOR_CONSTANT\" TEXT," + // 77: reflectorConstant
                "\"REFLECTOR_ID\" TEXT," + // 78: reflectorId
                "\"INSTRUMENT_ID\" TEXT," + // 79: instrumentId
                "\"INSTRUMENT_KEY\" TEXT," + // 80: instrumentKey
                "\"INSTRUMENT_CODE\" TEXT," + // 81: instrumentCode
                "\"BRAND\" TEXT," + // 82: brand
                "\"MODEL\" TEXT," + // 83: model
                "\"REMARK\" TEXT," + // 84: remark
                "\"EXTRA_DATA\" TEXT," + // 85: extraData
                "\"PROJECT_JSON\" TEXT," + // 86: projectJson
                "\"STATION_JSON\" TEXT," + // 87: stationJson
                "\"STUDY_JSON\" TEXT," + // 88: studyJson
                "\"SURVEY_JSON\" TEXT," + // 89: surveyJson
                "\"HORIZONTAL_ANGLE\" REAL," + // 90: horizontalAngle
                "\"VERTICAL_ANGLE\" REAL," + // 91: verticalAngle
                "\"SLOPE_DISTANCE\" REAL," + // 92: slopeDistance
                "\"HORIZONTAL_DISTANCE\" REAL," + // 93: horizontalDistance
                "\"HORIZONTAL_ANGLE_A\" REAL," + // 94: horizontalAngleA
                "\"VERTICAL_ANGLE_A\" REAL," + // 95: verticalAngleA
                "\"SLOPE_DISTANCE_A\" REAL," + // 96: slopeDistanceA
                "\"HORIZONTAL_DISTANCE_A\" REAL," + // 97: horizontalDistanceA
                "\"RAW_HORIZONTAL_ANGLE\" REAL," + // 98: rawHorizontalAngle
                "\"RAW_VERTICAL_ANGLE\" REAL," + // 99: rawVerticalAngle
                "\"RAW_X\" REAL," + // 100: rawX
                "\"RAW_Y\" REAL," + // 101: rawY
                "\"RAW_DELTA_X\" REAL," + // 102: rawDeltaX
                "\"RAW_DELTA_Y\" REAL," + // 103: rawDeltaY
                "\"OPPOSITE_ANGLE\" REAL," + // 104: oppositeAngle
                "\"COMPLEMENT_ANGLE\" REAL," + // 105: complementAngle
                "\"X\" REAL," + // 106: x
                "\"Y\" REAL," + // 107: y
                "\"LEFT_HORIZONTAL\" REAL," + // 108: leftHorizontal
                "\"LEFT_VERTICAL\" REAL," + // 109: leftVertical
                "\"LEFT_DISTANCE\" REAL," + // 110: leftDistance
                "\"LEFT_HEIGHT\" REAL," + // 111: leftHeight
                "\"LEFT_ANGLE\" REAL," + // 112: leftAngle
                "\"LEFT_RAW\" REAL," + // 113: leftRaw
                "\"LEFT_FIRST\" REAL," + // 114: leftFirst
                "\"LEFT_SECOND\" REAL," + // 115: leftSecond
                "\"LEFT_X\" REAL," + // 116: leftX
                "\"LEFT_Y\" REAL," + // 117: leftY
                "\"RIGHT_HORIZONTAL\" REAL," + // 118: rightHorizontal
                "\"RIGHT_VERTICAL\" REAL," + // 119: rightVertical
                "\"RIGHT_DISTANCE\" REAL," + // 120: rightDistance
                "\"RIGHT_HEIGHT\" REAL," + // 121: rightHeight
                "\"RIGHT_ANGLE\" REAL," + // 122: rightAngle
                "\"RIGHT_RAW\" REAL," + // 123: rightRaw
                "\"RIGHT_FIRST\" REAL," + // 124: rightFirst
                "\"RIGHT_SECOND\" REAL," + // 125: rightSecond
                "\"RIGHT_X\" REAL," + // 126: rightX
                "\"RIGHT_Y\" REAL," + // 127: rightY
                "\"HZ_FRONT\" REAL," + // 128: hzFront
                "\"HZ_BACK\" REAL," + // 129: hzBack
                "\"VT_FRONT\" REAL," + // 130: vtFront
                "\"VT_BACK\" REAL," + // 131: vtBack
                "\"SD_FRONT\" REAL," + // 132: sdFront
                "\"SD_BACK\" REAL," + // 133: sdBack
                "\"HD_FRONT\" REAL," + // 134: hdFront
                "\"HD_BACK\" REAL," + // 135: hdBack
                "\"HORIZONTAL_FRONT\" REAL," + // 136: horizontalFront
                "\"HORIZONTAL_BACK\" REAL," + // 137: horizontalBack
                "\"VERTICAL_FRONT\" REAL," + // 138: verticalFront
                "\"VERTICAL_BACK\" REAL," + // 139: verticalBack
                "\"HZ_DIFF\" REAL," + // 140: hzDiff
                "\"VT_DIFF\" REAL," + // 141: vtDiff
                "\"SD_DIFF\" REAL," + // 142: sdDiff
                "\"HZ_DIFF_ANGLE\" REAL," + // 143: hzDiffAngle
                "\"BEARING_DIFF\" REAL," + // 144: bearingDiff
                "\"HZ_CORRECTION\" REAL," + // 145: hzCorrection
                "\"VT_CORRECTION\" REAL," + // 146: vtCorrection
                "\"SD_CORRECTION\" REAL," + // 147: sdCorrection
                "\"INDEX\" INTEGER," + // 148: index
                "\"INPUT_MODE\" INTEGER," + // 149: inputMode
                "\"ROUND_INDEX\" INTEGER," + // 150: roundIndex
                "\"SURVEY_ROUND\" INTEGER," + // 151: surveyRound
                "\"SURVEY_TIMES\" INTEGER," + // 152: surveyTimes
                "\"MEASURE_TIME\" INTEGER," + // 153: measureTime
                "\"RECORD_TIME\" INTEGER," + // 154: recordTime
                "\"SURVEY_DATE\" INTEGER);"); // 155: surveyDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, DROP TABLE IF EXISTS quietly does nothing when the table is absent.
        // Without it, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOTAL_STATION_RECORD_ENTITY\"";
        // Dropping removes the table together with all its rows. Nothing here recreates it, so a
        // caller that goes on using the DAO must call createTable afterwards.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, TotalStationRecordEntity entity) {
        // Any other object type fails with a ClassCastException. This DAO handles only
        // TotalStationRecordEntity.
        // The statement is reused from one entity to the next, and every null field below skips
        // its bind call. Clearing first turns each skipped parameter into NULL. Without it, the
        // previous entity's value would be written into this row.
        stmt.clearBindings();
        // joinKeys runs before any field is read into the statement. Whatever it sets on the
        // entity is what gets written, so moving this call below the binds would store the values
        // from before it ran.
        entity.joinKeys();
 
        // A null id leaves parameter 1 as NULL after clearBindings. On insert, SQLite then assigns
        // the next rowid to _id, and updateKeyAfterInsert copies it back into the entity.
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
 
        // surveyTime is unboxed to int and widened to long for bindLong. A value of -3 is stored
        // as the integer -3.
        Integer surveyTime = entity.surveyTime;
        if (surveyTime != null) {
            stmt.bindLong(10, surveyTime);
        }
 
        // Doubles are unboxed and bound as REAL values. The null check comes first because
        // unboxing a null Double would throw NullPointerException.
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
 
        // The Date is stored as its epoch milliseconds from getTime(). readEntity rebuilds it with
        // new Date(long), so the time survives but the Date object itself is not kept.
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
 
        // surveyStationClientId has ordinal 26 and binds to parameter 27. It is read back from
        // cursor column 26 in both readEntity overloads.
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
 
        // The eight valueString fields occupy ordinals 30 to 37 and therefore parameters 31 to 38.
        // The valueDouble and valueInteger groups follow them directly.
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
 
        // valueDoubleOne to valueDoubleEight bind to parameters 39 to 46, which are ordinals 38 to
        // 45.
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
 
        // valueIntegerOne to valueIntegerEight bind to parameters 47 to 54 with bindLong. They are
        // read back with getInt from columns 46 to 53.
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
 
        // Parameter 54, for ordinal 53, is the last one bound inline. Parameters 55 to 156 come
        // from bindExtraColumns.
        Integer valueIntegerEight = entity.valueIntegerEight;
        if (valueIntegerEight != null) {
            stmt.bindLong(54, valueIntegerEight);
        }
        // bindExtraColumns only accepts a DatabaseStatement, so the raw SQLiteStatement is
        // wrapped. The wrapper binds into the same stmt, so these bindings join the ones above in
        // one statement. The clearBindings call at the top also covers them.
        bindExtraColumns(new StandardDatabaseStatement(stmt), entity);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, TotalStationRecordEntity entity) {
        // The steps match the SQLiteStatement overload, but run through greenDAO's
        // DatabaseStatement interface. Both overloads must bind the same parameter number for each
        // field, so a column change has to go into both, or rows would differ depending on which
        // overload wrote them.
        stmt.clearBindings();
        entity.joinKeys();
 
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
 
        // Here too, Integer values are widened to long for bindLong and skipped when null. The
        // parameter stays NULL because of the clearBindings call above.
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
 
        // Both Date columns in this part, parameters 18 and 26, store getTime() milliseconds. This
        // matches the SQLiteStatement overload.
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
        // stmt is already a DatabaseStatement, so it goes to bindExtraColumns without the wrapper
        // the other overload needs. The extra columns still land in the same statement.
        bindExtraColumns(stmt, entity);
    }

    /** @inheritdoc */
    @Override
    public final Long getKey(TotalStationRecordEntity entity) {
        // A null entity yields null instead of throwing. A non-null entity that has not been
        // inserted also yields null, because its id is still null.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public final boolean hasKey(TotalStationRecordEntity entity) {
        // The entity itself must not be null, since id is read without a check. The result is
        // false for a new entity until updateKeyAfterInsert or the caller sets id.
        return entity.id != null;
    }

    /** Reads the primary key from the first column of the cursor. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than as whatever getLong gives for NULL. A missing
        // key therefore stays distinct from a real key of 0.
        if (cursor.isNull(0)) {
            return null;
        }
        // The key is taken from cursor column 0, the position of _id in the table.
        return cursor.getLong(0);
    }

    /** Creates a new entity from the current row of the cursor. */
    @Override
    public final TotalStationRecordEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position to the entity constructor, in ordinal order 0 to 53.
        // Many neighbours share a type, such as eight Strings or eight Doubles in a row, so
        // swapping two would still compile but put values into the wrong fields. Each NULL column
        // becomes a null argument.
        TotalStationRecordEntity entity = new TotalStationRecordEntity(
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
        // The constructor covers only ordinals 0 to 53, so the remaining fields are filled
        // afterwards. readExtraColumns also calls joinKeys as its last step, so the entity is
        // complete before joinKeys runs.
        readExtraColumns(cursor, entity, offset);
        // The new entity is returned fully populated, with fields for NULL columns left null and
        // inputMode as the one exception.
        return entity;
    }

    /** Fills an existing entity from the current row of the cursor. */
    @Override
    public final void readEntity(Cursor cursor, TotalStationRecordEntity entity, int offset) {
        // This overload overwrites every field of an existing entity, the id included. A NULL
        // column clears the field to null, so nothing from the entity's earlier state survives
        // unless the row holds the same value.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.pointName = cursor.isNull(2) ? null : cursor.getString(2);
        entity.pointId = cursor.isNull(3) ? null : cursor.getString(3);
        entity.reflectorKey = cursor.isNull(4) ? null : cursor.getString(4);
        entity.reflectorValue = cursor.isNull(5) ? null : cursor.getString(5);
        entity.instrumentBrand = cursor.isNull(6) ? null : cursor.getString(6);
        entity.instrumentType = cursor.isNull(7) ? null : cursor.getString(7);
        entity.edmType = cursor.isNull(8) ? null : cursor.getString(8);
        // Integer columns are read with getInt and autoboxed. A NULL column gives null, not 0.
        entity.surveyTime = cursor.isNull(9) ? null : cursor.getInt(9);
        entity.leftN = cursor.isNull(10) ? null : cursor.getDouble(10);
        entity.leftE = cursor.isNull(11) ? null : cursor.getDouble(11);
        entity.leftZ = cursor.isNull(12) ? null : cursor.getDouble(12);
        entity.leftSlopeDistance = cursor.isNull(13) ? null : cursor.getDouble(13);
        entity.leftHorizontalDistance = cursor.isNull(14) ? null : cursor.getDouble(14);
        entity.leftHorizontalAngle = cursor.isNull(15) ? null : cursor.getDouble(15);
        entity.leftVerticalAngle = cursor.isNull(16) ? null : cursor.getDouble(16);
        // A non-NULL date column is turned back into a Date from its stored milliseconds. A NULL
        // column leaves the field null.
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
        // The extra fields are filled and joinKeys runs in the same helper the constructing
        // overload uses. Both read paths therefore end in the same state.
        readExtraColumns(cursor, entity, offset);
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(TotalStationRecordEntity entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowId from an insert is the _id value. For
        // example, if SQLite assigns rowid 7, entity.id becomes 7 and hasKey turns true. An id the
        // caller had set before is overwritten with the rowid.
        entity.id = rowId;
        // The returned Long is the same value just stored, so the caller and the entity agree on
        // the key.
        return rowId;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat stored entities of this type as updatable in
        // place, through the bindValues path, rather than insert-only.
        return true;
    }

    /** Binds the columns after the first set, from ordinal 54 on. */
    private static void bindExtraColumns(DatabaseStatement stmt, TotalStationRecordEntity entity) {
        // Parameter numbers are ordinal + 1, so code at ordinal 54 goes to parameter 55. This
        // helper does not clear bindings. It relies on its caller having called clearBindings, so
        // a null field here still ends up as NULL.
        String code = entity.code;
        if (code != null) {
            // String values are bound as TEXT, unchanged. An empty string is stored as an empty
            // string, not as NULL, and only a null reference leaves the parameter NULL.
            stmt.bindString(55, code);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(56, name);
        }
        String category = entity.category;
        if (category != null) {
            stmt.bindString(57, category);
        }
        String pointCode = entity.pointCode;
        if (pointCode != null) {
            stmt.bindString(58, pointCode);
        }
        String stationCode = entity.stationCode;
        if (stationCode != null) {
            stmt.bindString(59, stationCode);
        }
        String stationName = entity.stationName;
        if (stationName != null) {
            stmt.bindString(60, stationName);
        }
        String pointStationCode = entity.pointStationCode;
        if (pointStationCode != null) {
            stmt.bindString(61, pointStationCode);
        }
        String guid = entity.guid;
        if (guid != null) {
            stmt.bindString(62, guid);
        }
        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(63, tag);
        }
        String level = entity.level;
        if (level != null) {
            stmt.bindString(64, level);
        }
        String status = entity.status;
        if (status != null) {
            stmt.bindString(65, status);
        }
        String sideStatus = entity.sideStatus;
        if (sideStatus != null) {
            stmt.bindString(66, sideStatus);
        }
        String invalidFlag = entity.invalidFlag;
        if (invalidFlag != null) {
            stmt.bindString(67, invalidFlag);
        }
        String measureMode = entity.measureMode;
        if (measureMode != null) {
            stmt.bindString(68, measureMode);
        }
        String pairKey = entity.pairKey;
        if (pairKey != null) {
            stmt.bindString(69, pairKey);
        }
        String pairValue = entity.pairValue;
        if (pairValue != null) {
            stmt.bindString(70, pairValue);
        }
        String prismKey = entity.prismKey;
        if (prismKey != null) {
            stmt.bindString(71, prismKey);
        }
        String prismValue = entity.prismValue;
        if (prismValue != null) {
            stmt.bindString(72, prismValue);
        }
        String targetType = entity.targetType;
        if (targetType != null) {
            stmt.bindString(73, targetType);
        }
        String targetValue = entity.targetValue;
        if (targetValue != null) {
            stmt.bindString(74, targetValue);
        }
        String reflectorCode = entity.reflectorCode;
        if (reflectorCode != null) {
            stmt.bindString(75, reflectorCode);
        }
        String reflectorName = entity.reflectorName;
        if (reflectorName != null) {
            stmt.bindString(76, reflectorName);
        }
        String reflectorType = entity.reflectorType;
        if (reflectorType != null) {
            stmt.bindString(77, reflectorType);
        }
        String reflectorConstant = entity.reflectorConstant;
        if (reflectorConstant != null) {
            stmt.bindString(78, reflectorConstant);
        }
        String reflectorId = entity.reflectorId;
        if (reflectorId != null) {
            stmt.bindString(79, reflectorId);
        }
        String instrumentId = entity.instrumentId;
        if (instrumentId != null) {
            stmt.bindString(80, instrumentId);
        }
        String instrumentKey = entity.instrumentKey;
        if (instrumentKey != null) {
            stmt.bindString(81, instrumentKey);
        }
        String instrumentCode = entity.instrumentCode;
        if (instrumentCode != null) {
            stmt.bindString(82, instrumentCode);
        }
        String brand = entity.brand;
        if (brand != null) {
            stmt.bindString(83, brand);
        }
        String model = entity.model;
        if (model != null) {
            stmt.bindString(84, model);
        }
        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(85, remark);
        }
        String extraData = entity.extraData;
        if (extraData != null) {
            stmt.bindString(86, extraData);
        }
        // The four Json fields are plain Strings here, bound as TEXT at parameters 87 to 90. The
        // DAO does not parse or check their content.
        String projectJson = entity.projectJson;
        if (projectJson != null) {
            stmt.bindString(87, projectJson);
        }
        String stationJson = entity.stationJson;
        if (stationJson != null) {
            stmt.bindString(88, stationJson);
        }
        String studyJson = entity.studyJson;
        if (studyJson != null) {
            stmt.bindString(89, studyJson);
        }
        String surveyJson = entity.surveyJson;
        if (surveyJson != null) {
            stmt.bindString(90, surveyJson);
        }
        // From horizontalAngle at parameter 91 through sdCorrection at parameter 148, every field
        // is a Double bound with bindDouble, following the same null-skip rule.
        Double horizontalAngle = entity.horizontalAngle;
        if (horizontalAngle != null) {
            stmt.bindDouble(91, horizontalAngle);
        }
        Double verticalAngle = entity.verticalAngle;
        if (verticalAngle != null) {
            stmt.bindDouble(92, verticalAngle);
        }
        Double slopeDistance = entity.slopeDistance;
        if (slopeDistance != null) {
            stmt.bindDouble(93, slopeDistance);
        }
        Double horizontalDistance = entity.horizontalDistance;
        if (horizontalDistance != null) {
            stmt.bindDouble(94, horizontalDistance);
        }
        Double horizontalAngleA = entity.horizontalAngleA;
        if (horizontalAngleA != null) {
            stmt.bindDouble(95, horizontalAngleA);
        }
        Double verticalAngleA = entity.verticalAngleA;
        if (verticalAngleA != null) {
            stmt.bindDouble(96, verticalAngleA);
        }
        Double slopeDistanceA = entity.slopeDistanceA;
        if (slopeDistanceA != null) {
            stmt.bindDouble(97, slopeDistanceA);
        }
        Double horizontalDistanceA = entity.horizontalDistanceA;
        if (horizontalDistanceA != null) {
            stmt.bindDouble(98, horizontalDistanceA);
        }
        Double rawHorizontalAngle = entity.rawHorizontalAngle;
        if (rawHorizontalAngle != null) {
            stmt.bindDouble(99, rawHorizontalAngle);
        }
        Double rawVerticalAngle = entity.rawVerticalAngle;
        if (rawVerticalAngle != null) {
            stmt.bindDouble(100, rawVerticalAngle);
        }
        Double rawX = entity.rawX;
        if (rawX != null) {
            stmt.bindDouble(101, rawX);
        }
        Double rawY = entity.rawY;
        if (rawY != null) {
            stmt.bindDouble(102, rawY);
        }
        Double rawDeltaX = entity.rawDeltaX;
        if (rawDeltaX != null) {
            stmt.bindDouble(103, rawDeltaX);
        }
        Double rawDeltaY = entity.rawDeltaY;
        if (rawDeltaY != null) {
            stmt.bindDouble(104, rawDeltaY);
        }
        Double oppositeAngle = entity.oppositeAngle;
        if (oppositeAngle != null) {
            stmt.bindDouble(105, oppositeAngle);
        }
        Double complementAngle = entity.complementAngle;
        if (complementAngle != null) {
            stmt.bindDouble(106, complementAngle);
        }
        Double x = entity.x;
        if (x != null) {
            stmt.bindDouble(107, x);
        }
        Double y = entity.y;
        if (y != null) {
            stmt.bindDouble(108, y);
        }
        // The left group binds to parameters 109 to 118 and the matching right group to 119 to
        // 128. These are ordinals 108 to 127, in the same order as the columns.
        Double leftHorizontal = entity.leftHorizontal;
        if (leftHorizontal != null) {
            stmt.bindDouble(109, leftHorizontal);
        }
        Double leftVertical = entity.leftVertical;
        if (leftVertical != null) {
            stmt.bindDouble(110, leftVertical);
        }
        Double leftDistance = entity.leftDistance;
        if (leftDistance != null) {
            stmt.bindDouble(111, leftDistance);
        }
        Double leftHeight = entity.leftHeight;
        if (leftHeight != null) {
            stmt.bindDouble(112, leftHeight);
        }
        Double leftAngle = entity.leftAngle;
        if (leftAngle != null) {
            stmt.bindDouble(113, leftAngle);
        }
        Double leftRaw = entity.leftRaw;
        if (leftRaw != null) {
            stmt.bindDouble(114, leftRaw);
        }
        Double leftFirst = entity.leftFirst;
        if (leftFirst != null) {
            stmt.bindDouble(115, leftFirst);
        }
        Double leftSecond = entity.leftSecond;
        if (leftSecond != null) {
            stmt.bindDouble(116, leftSecond);
        }
        Double leftX = entity.leftX;
        if (leftX != null) {
            stmt.bindDouble(117, leftX);
        }
        Double leftY = entity.leftY;
        if (leftY != null) {
            stmt.bindDouble(118, leftY);
        }
        Double rightHorizontal = entity.rightHorizontal;
        if (rightHorizontal != null) {
            stmt.bindDouble(119, rightHorizontal);
        }
        Double rightVertical = entity.rightVertical;
        if (rightVertical != null) {
            stmt.bindDouble(120, rightVertical);
        }
        Double rightDistance = entity.rightDistance;
        if (rightDistance != null) {
            stmt.bindDouble(121, rightDistance);
        }
        Double rightHeight = entity.rightHeight;
        if (rightHeight != null) {
            stmt.bindDouble(122, rightHeight);
        }
        Double rightAngle = entity.rightAngle;
        if (rightAngle != null) {
            stmt.bindDouble(123, rightAngle);
        }
        Double rightRaw = entity.rightRaw;
        if (rightRaw != null) {
            stmt.bindDouble(124, rightRaw);
        }
        Double rightFirst = entity.rightFirst;
        if (rightFirst != null) {
            stmt.bindDouble(125, rightFirst);
        }
        Double rightSecond = entity.rightSecond;
        if (rightSecond != null) {
            stmt.bindDouble(126, rightSecond);
        }
        Double rightX = entity.rightX;
        if (rightX != null) {
            stmt.bindDouble(127, rightX);
        }
        Double rightY = entity.rightY;
        if (rightY != null) {
            stmt.bindDouble(128, rightY);
        }
        // The hz, vt, sd and hd front and back fields alternate at parameters 129 to 136. The same
        // order is used in createTable and readExtraColumns.
        Double hzFront = entity.hzFront;
        if (hzFront != null) {
            stmt.bindDouble(129, hzFront);
        }
        Double hzBack = entity.hzBack;
        if (hzBack != null) {
            stmt.bindDouble(130, hzBack);
        }
        Double vtFront = entity.vtFront;
        if (vtFront != null) {
            stmt.bindDouble(131, vtFront);
        }
        Double vtBack = entity.vtBack;
        if (vtBack != null) {
            stmt.bindDouble(132, vtBack);
        }
        Double sdFront = entity.sdFront;
        if (sdFront != null) {
            stmt.bindDouble(133, sdFront);
        }
        Double sdBack = entity.sdBack;
        if (sdBack != null) {
            stmt.bindDouble(134, sdBack);
        }
        Double hdFront = entity.hdFront;
        if (hdFront != null) {
            stmt.bindDouble(135, hdFront);
        }
        Double hdBack = entity.hdBack;
        if (hdBack != null) {
            stmt.bindDouble(136, hdBack);
        }
        Double horizontalFront = entity.horizontalFront;
        if (horizontalFront != null) {
            stmt.bindDouble(137, horizontalFront);
        }
        Double horizontalBack = entity.horizontalBack;
        if (horizontalBack != null) {
            stmt.bindDouble(138, horizontalBack);
        }
        Double verticalFront = entity.verticalFront;
        if (verticalFront != null) {
            stmt.bindDouble(139, verticalFront);
        }
        Double verticalBack = entity.verticalBack;
        if (verticalBack != null) {
            stmt.bindDouble(140, verticalBack);
        }
        Double hzDiff = entity.hzDiff;
        if (hzDiff != null) {
            stmt.bindDouble(141, hzDiff);
        }
        Double vtDiff = entity.vtDiff;
        if (vtDiff != null) {
            stmt.bindDouble(142, vtDiff);
        }
        Double sdDiff = entity.sdDiff;
        if (sdDiff != null) {
            stmt.bindDouble(143, sdDiff);
        }
        Double hzDiffAngle = entity.hzDiffAngle;
        if (hzDiffAngle != null) {
            stmt.bindDouble(144, hzDiffAngle);
        }
        Double bearingDiff = entity.bearingDiff;
        if (bearingDiff != null) {
            stmt.bindDouble(145, bearingDiff);
        }
        Double hzCorrection = entity.hzCorrection;
        if (hzCorrection != null) {
            stmt.bindDouble(146, hzCorrection);
        }
        Double vtCorrection = entity.vtCorrection;
        if (vtCorrection != null) {
            stmt.bindDouble(147, vtCorrection);
        }
        Double sdCorrection = entity.sdCorrection;
        if (sdCorrection != null) {
            stmt.bindDouble(148, sdCorrection);
        }
        // The five Integer fields at ordinals 148 to 152 bind with bindLong to parameters 149 to
        // 153.
        Integer index = entity.index;
        if (index != null) {
            stmt.bindLong(149, index);
        }
        Integer inputMode = entity.inputMode;
        if (inputMode != null) {
            stmt.bindLong(150, inputMode);
        }
        Integer roundIndex = entity.roundIndex;
        if (roundIndex != null) {
            stmt.bindLong(151, roundIndex);
        }
        Integer surveyRound = entity.surveyRound;
        if (surveyRound != null) {
            stmt.bindLong(152, surveyRound);
        }
        Integer surveyTimes = entity.surveyTimes;
        if (surveyTimes != null) {
            stmt.bindLong(153, surveyTimes);
        }
        // The three Date fields bind their getTime() milliseconds to parameters 154 to 156, the
        // last parameters in the statement.
        java.util.Date measureTime = entity.measureTime;
        if (measureTime != null) {
            stmt.bindLong(154, measureTime.getTime());
        }
        java.util.Date recordTime = entity.recordTime;
        if (recordTime != null) {
            stmt.bindLong(155, recordTime.getTime());
        }
        java.util.Date surveyDate = entity.surveyDate;
        if (surveyDate != null) {
            stmt.bindLong(156, surveyDate.getTime());
        }
    }

    /** Reads the columns after the first set, from ordinal 54 on. */
    private static void readExtraColumns(Cursor cursor, TotalStationRecordEntity entity, int offset) {
        // Column indexes here are offset plus the property ordinal. With offset 0, code is read
        // from column 54, and with offset 10 it is read from column 64. Each index must still
        // match the order in createTable.
        entity.code = cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54);
        entity.name = cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55);
        entity.category = cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56);
        entity.pointCode = cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57);
        entity.stationCode = cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58);
        entity.stationName = cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59);
        entity.pointStationCode = cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60);
        entity.guid = cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61);
        entity.tag = cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62);
        entity.level = cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63);
        entity.status = cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64);
        entity.sideStatus = cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65);
        entity.invalidFlag = cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66);
        entity.measureMode = cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67);
        entity.pairKey = cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68);
        entity.pairValue = cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69);
        entity.prismKey = cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70);
        entity.prismValue = cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71);
        entity.targetType = cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72);
        entity.targetValue = cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73);
        entity.reflectorCode = cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74);
        entity.reflectorName = cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75);
        entity.reflectorType = cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76);
        entity.reflectorConstant = cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77);
        entity.reflectorId = cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78);
        entity.instrumentId = cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79);
        entity.instrumentKey = cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80);
        entity.instrumentCode = cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81);
        entity.brand = cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82);
        entity.model = cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83);
        entity.remark = cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84);
        entity.extraData = cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85);
        entity.projectJson = cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86);
        entity.stationJson = cursor.isNull(offset + 87) ? null : cursor.getString(offset + 87);
        entity.studyJson = cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88);
        entity.surveyJson = cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89);
        // REAL columns from ordinal 90 to 147 are read with getDouble, and a NULL column sets the
        // field to null.
        entity.horizontalAngle = cursor.isNull(offset + 90) ? null : cursor.getDouble(offset + 90);
        entity.verticalAngle = cursor.isNull(offset + 91) ? null : cursor.getDouble(offset + 91);
        entity.slopeDistance = cursor.isNull(offset + 92) ? null : cursor.getDouble(offset + 92);
        entity.horizontalDistance = cursor.isNull(offset + 93) ? null : cursor.getDouble(offset + 93);
        entity.horizontalAngleA = cursor.isNull(offset + 94) ? null : cursor.getDouble(offset + 94);
        entity.verticalAngleA = cursor.isNull(offset + 95) ? null : cursor.getDouble(offset + 95);
        entity.slopeDistanceA = cursor.isNull(offset + 96) ? null : cursor.getDouble(offset + 96);
        entity.horizontalDistanceA = cursor.isNull(offset + 97) ? null : cursor.getDouble(offset + 97);
        entity.rawHorizontalAngle = cursor.isNull(offset + 98) ? null : cursor.getDouble(offset + 98);
        entity.rawVerticalAngle = cursor.isNull(offset + 99) ? null : cursor.getDouble(offset + 99);
        entity.rawX = cursor.isNull(offset + 100) ? null : cursor.getDouble(offset + 100);
        entity.rawY = cursor.isNull(offset + 101) ? null : cursor.getDouble(offset + 101);
        entity.rawDeltaX = cursor.isNull(offset + 102) ? null : cursor.getDouble(offset + 102);
        entity.rawDeltaY = cursor.isNull(offset + 103) ? null : cursor.getDouble(offset + 103);
        entity.oppositeAngle = cursor.isNull(offset + 104) ? null : cursor.getDouble(offset + 104);
        entity.complementAngle = cursor.isNull(offset + 105) ? null : cursor.getDouble(offset + 105);
        entity.x = cursor.isNull(offset + 106) ? null : cursor.getDouble(offset + 106);
        entity.y = cursor.isNull(offset + 107) ? null : cursor.getDouble(offset + 107);
        entity.leftHorizontal = cursor.isNull(offset + 108) ? null : cursor.getDouble(offset + 108);
        entity.leftVertical = cursor.isNull(offset + 109) ? null : cursor.getDouble(offset + 109);
        entity.leftDistance = cursor.isNull(offset + 110) ? null : cursor.getDouble(offset + 110);
        entity.leftHeight = cursor.isNull(offset + 111) ? null : cursor.getDouble(offset + 111);
        entity.leftAngle = cursor.isNull(offset + 112) ? null : cursor.getDouble(offset + 112);
        entity.leftRaw = cursor.isNull(offset + 113) ? null : cursor.getDouble(offset + 113);
        entity.leftFirst = cursor.isNull(offset + 114) ? null : cursor.getDouble(offset + 114);
        entity.leftSecond = cursor.isNull(offset + 115) ? null : cursor.getDouble(offset + 115);
        entity.leftX = cursor.isNull(offset + 116) ? null : cursor.getDouble(offset + 116);
        entity.leftY = cursor.isNull(offset + 117) ? null : cursor.getDouble(offset + 117);
        entity.rightHorizontal = cursor.isNull(offset + 118) ? null : cursor.getDouble(offset + 118);
        entity.rightVertical = cursor.isNull(offset + 119) ? null : cursor.getDouble(offset + 119);
        entity.rightDistance = cursor.isNull(offset + 120) ? null : cursor.getDouble(offset + 120);
        entity.rightHeight = cursor.isNull(offset + 121) ? null : cursor.getDouble(offset + 121);
        entity.rightAngle = cursor.isNull(offset + 122) ? null : cursor.getDouble(offset + 122);
        entity.rightRaw = cursor.isNull(offset + 123) ? null : cursor.getDouble(offset + 123);
        entity.rightFirst = cursor.isNull(offset + 124) ? null : cursor.getDouble(offset + 124);
        entity.rightSecond = cursor.isNull(offset + 125) ? null : cursor.getDouble(offset + 125);
        entity.rightX = cursor.isNull(offset + 126) ? null : cursor.getDouble(offset + 126);
        entity.rightY = cursor.isNull(offset + 127) ? null : cursor.getDouble(offset + 127);
        entity.hzFront = cursor.isNull(offset + 128) ? null : cursor.getDouble(offset + 128);
        entity.hzBack = cursor.isNull(offset + 129) ? null : cursor.getDouble(offset + 129);
        entity.vtFront = cursor.isNull(offset + 130) ? null : cursor.getDouble(offset + 130);
        entity.vtBack = cursor.isNull(offset + 131) ? null : cursor.getDouble(offset + 131);
        entity.sdFront = cursor.isNull(offset + 132) ? null : cursor.getDouble(offset + 132);
        entity.sdBack = cursor.isNull(offset + 133) ? null : cursor.getDouble(offset + 133);
        entity.hdFront = cursor.isNull(offset + 134) ? null : cursor.getDouble(offset + 134);
        entity.hdBack = cursor.isNull(offset + 135) ? null : cursor.getDouble(offset + 135);
        entity.horizontalFront = cursor.isNull(offset + 136) ? null : cursor.getDouble(offset + 136);
        entity.horizontalBack = cursor.isNull(offset + 137) ? null : cursor.getDouble(offset + 137);
        entity.verticalFront = cursor.isNull(offset + 138) ? null : cursor.getDouble(offset + 138);
        entity.verticalBack = cursor.isNull(offset + 139) ? null : cursor.getDouble(offset + 139);
        entity.hzDiff = cursor.isNull(offset + 140) ? null : cursor.getDouble(offset + 140);
        entity.vtDiff = cursor.isNull(offset + 141) ? null : cursor.getDouble(offset + 141);
        entity.sdDiff = cursor.isNull(offset + 142) ? null : cursor.getDouble(offset + 142);
        entity.hzDiffAngle = cursor.isNull(offset + 143) ? null : cursor.getDouble(offset + 143);
        entity.bearingDiff = cursor.isNull(offset + 144) ? null : cursor.getDouble(offset + 144);
        entity.hzCorrection = cursor.isNull(offset + 145) ? null : cursor.getDouble(offset + 145);
        entity.vtCorrection = cursor.isNull(offset + 146) ? null : cursor.getDouble(offset + 146);
        entity.sdCorrection = cursor.isNull(offset + 147) ? null : cursor.getDouble(offset + 147);
        // index keeps a NULL column as null, like the other Integer fields here.
        entity.index = cursor.isNull(offset + 148) ? null : cursor.getInt(offset + 148);
        // This is the one field where a NULL column does not become null. inputMode is set to 0
        // instead.
        entity.inputMode = cursor.isNull(offset + 149) ? 0 : cursor.getInt(offset + 149);
        entity.roundIndex = cursor.isNull(offset + 150) ? null : cursor.getInt(offset + 150);
        entity.surveyRound = cursor.isNull(offset + 151) ? null : cursor.getInt(offset + 151);
        entity.surveyTimes = cursor.isNull(offset + 152) ? null : cursor.getInt(offset + 152);
        // Each of the three date columns is rebuilt from its stored milliseconds. A stored 2000
        // becomes new Date(2000), and NULL stays null.
        entity.measureTime = cursor.isNull(offset + 153) ? null : new java.util.Date(cursor.getLong(offset + 153));
        entity.recordTime = cursor.isNull(offset + 154) ? null : new java.util.Date(cursor.getLong(offset + 154));
        entity.surveyDate = cursor.isNull(offset + 155) ? null : new java.util.Date(cursor.getLong(offset + 155));
        // joinKeys runs last, after every field from both read paths is set, so it sees the row's
        // full loaded values. Both readEntity overloads end here.
        entity.joinKeys();
    }

}
