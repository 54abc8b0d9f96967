/*
 * Maps LevelSurveyLine entities to rows of the LEVEL_SURVEY_LINE SQLite table for the greenDAO
 * base class, which calls these overrides when it inserts, updates, loads and refreshes entities.
 * createTable and dropTable manage the table itself. The two bindValues overloads copy entity
 * fields into statement parameters, and readKey and the two readEntity methods copy cursor columns
 * back into fields. One fixed order of 39 columns ties all of these together: the column list in
 * createTable, the Properties ordinals and the cursor indexes all run from 0 to 38, while
 * statement parameters run from 1 to 39. A column that is added, removed or moved has to change at
 * the same position in every one of these places, and in the entity's all-argument constructor.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * Keyed by the Long id field, which the table stores in the _id column. The key stays null until
 * the entity is inserted or given an id, which is the case hasKey checks for.
 */
public class LevelSurveyLineDao extends org.greenrobot.greendao.AbstractDao<LevelSurveyLine, Long> {

    /**
     * The same table name is also written out inline in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "LEVEL_SURVEY_LINE";

    /**
     * Passes the configuration and the owning session straight to the base class, which keeps them
     * for the statements it builds; this class stores no state of its own.
     */
    public LevelSurveyLineDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing; with false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order: _id is 0, CLIENT_ID is 1, STATUS and COUNT are 9
        // and 10, and the spare VALUE_STRING, VALUE_DOUBLE and VALUE_INTEGER groups are 15 to 22,
        // 23 to 30 and 31 to 38. Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so
        // an insert that leaves it unbound receives the next row id. Only STATUS and COUNT are NOT
        // NULL. Dates are INTEGER milliseconds and LOCAL is an INTEGER flag.
        db.execSQL("CREATE TABLE " + constraint + "\"LEVEL_SURVEY_LINE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CLIENT_ID\" TEXT," + "\"NAME\" TEXT,"+
                "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT," +
                "\"START_POINT_NAME\" TEXT," +
                "\"START_POINT_CLIENT_ID\" TEXT," +
                "\"END_POINT_NAME\" TEXT," +
                "\"END_POINT_CLIENT_ID\" TEXT," +
                "\"READ_METHOD\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL ," +
                "\"COUNT\" INTEGER NOT NULL ," +
                "\"CREATE_DATE\" INTEGER," +
                "\"UPDATE_DATE\" INTEGER," +
                "\"JSON_STRING\" TEXT," +
                "\"LOCAL\" INTEGER," +"\"VALUE_STRING_ONE\" TEXT," +
                "\"VALUE_STRING_TWO\" TEXT,"+
                "\"VALUE_STRING_THREE\" TEXT,"+
                "\"VALUE_STRING_FOUR\" TEXT,"+
                "\"VALUE_STRING_FIVE\" TEXT,"+
                "\"VALUE_STRING_SIX\" TEXT,"+
                "\"VALUE_STRING_SEVEN\" TEXT,"+
                "\"VALUE_STRING_EIGHT\" TEXT,"+
                "\"VALUE_DOUBLE_ONE\" REAL," +
                "\"VALUE_DOUBLE_TWO\" REAL," +
                "\"VALUE_DOUBLE_THREE\" REAL," +
                "\"VALUE_DOUBLE_FOUR\" REAL," +
                "\"VALUE_DOUBLE_FIVE\" REAL," +
                "\"VALUE_DOUBLE_SIX\" REAL," +
                "\"VALUE_DOUBLE_SEVEN\" REAL," +
                "\"VALUE_DOUBLE_EIGHT\" REAL," +
                "\"VALUE_INTEGER_ONE\" INTEGER,"+
                "\"VALUE_INTEGER_TWO\" INTEGER,"+
                "\"VALUE_INTEGER_THREE\" INTEGER,"+
                "\"VALUE_INTEGER_FOUR\" INTEGER,"+
                "\"VALUE_INTEGER_FIVE\" INTEGER,"+
                "\"VALUE_INTEGER_SIX\" INTEGER,"+
                "\"VALUE_INTEGER_SEVEN\" INTEGER,"+
                "\"VALUE_INTEGER_EIGHT\" INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does nothing instead of
        // raising an SQL error; either way, every stored row of this table is lost.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS " : "") + "\"LEVEL_SURVEY_LINE\"";
        db.execSQL(sql);
    }

    // Binds the entity's columns to a plain SQLite statement.
    @Override
    public final void bindValues(SQLiteStatement stmt, LevelSurveyLine entity) {
        // Clearing first resets every parameter to NULL, so a statement reused for several
        // entities never carries a value over from the previous one. Each null field below is then
        // simply left unbound and is stored as NULL.
        stmt.clearBindings();

        // Parameter indexes are one above the column ordinal: id is ordinal 0 and parameter 1. A
        // null id leaves _id NULL, so SQLite assigns the row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The text fields from clientId through readMethod take parameters 2 to 9, matching
        // ordinals 1 to 8.
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2,clientId);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }

        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if(routeDataRoundClientId != null){
            stmt.bindString(4,routeDataRoundClientId);
        }

        String startPointName = entity.startPointName;
        if(startPointName != null){
            stmt.bindString(5,startPointName);
        }

        String startPointClientId= entity.startPointClientId;
        if(startPointClientId != null){
            stmt.bindString(6,startPointClientId);
        }

        String endPointName = entity.endPointName;
        if(endPointName != null){
            stmt.bindString(7,endPointName);
        }

        String endPointClientId = entity.endPointClientId;
        if(endPointClientId != null){
            stmt.bindString(8,endPointClientId);
        }

        String readMethod = entity.readMethod;
        if(readMethod != null){
            stmt.bindString(9,readMethod);
        }

        // status and count are primitive ints, so they have no null case and are always bound; the
        // NOT NULL constraints on STATUS and COUNT rely on this.
        stmt.bindLong(10,entity.status);

        stmt.bindLong(11,entity.count);

        // Dates are stored as milliseconds since the epoch through getTime. For example, a
        // createDate of new Date(1500) is bound as 1500, and readEntity rebuilds it as new
        // Date(1500).
        Date createDate = entity.createDate;
        if(createDate != null){
            stmt.bindLong(12,createDate.getTime());
        }

        Date updateDate = entity.updateDate;
        if(updateDate != null){
            stmt.bindLong(13,updateDate.getTime());
        }

        String jsonString = entity.jsonString;
        if(jsonString != null){
            stmt.bindString(14,jsonString);
        }

        // The flag is stored as 1 for true and 0 for false, and a null flag stays NULL. The column
        // therefore holds three states, which readEntity maps back to true, false and null.
        Boolean local = entity.local;
        if(local != null){
            stmt.bindLong(15,local?1L:0L);
        }

        // The eight spare text fields take parameters 16 to 23, one above their ordinals 15 to 22.
        String valueStringOne = entity.valueStringOne;
        if(valueStringOne!=null){
            stmt.bindString(16,valueStringOne);
        }

        String valueStringTwo = entity.valueStringTwo;
        if(valueStringTwo!=null){
            stmt.bindString(17,valueStringTwo);
        }

        String valueStringThree = entity.valueStringThree;
        if(valueStringThree!=null){
            stmt.bindString(18,valueStringThree);
        }

        String valueStringFour = entity.valueStringFour;
        if(valueStringFour!=null) {
            stmt.bindString(19, valueStringFour);
        }

        String valueStringFive = entity.valueStringFive;
        if(valueStringFive!=null) {
            stmt.bindString(20, valueStringFive);
        }

        String valueStringSix = entity.valueStringSix;
        if(valueStringSix!=null) {
            stmt.bindString(21, valueStringSix);
        }

        String valueStringSeven = entity.valueStringSeven;
        if(valueStringSeven!=null) {
            stmt.bindString(22, valueStringSeven);
        }

        String valueStringEight = entity.valueStringEight;
        if(valueStringEight!=null){
            stmt.bindString(23,valueStringEight);
        }

        // The spare doubles take parameters 24 to 31. For example, valueDoubleOne is Properties
        // ordinal 23, cursor column 23 and parameter 24.
        Double valueDoubleOne = entity.valueDoubleOne;
        if(valueDoubleOne!=null){
            stmt.bindDouble(24,valueDoubleOne);
        }

        Double valueDoubleTwo = entity.valueDoubleTwo;
        if(valueDoubleTwo!=null)
        {
            stmt.bindDouble(25,valueDoubleTwo);
        }

        Double valueDoubleThree = entity.valueDoubleThree;
        if(valueDoubleThree!=null)
        {
            stmt.bindDouble(26,valueDoubleThree);
        }

        Double valueDoubleFour = entity.valueDoubleFour;
        if(valueDoubleFour!=null)
        {
            stmt.bindDouble(27,valueDoubleFour);
        }

        Double valueDoubleFive = entity.valueDoubleFive;
        if(valueDoubleFive!=null)
        {
            stmt.bindDouble(28,valueDoubleFive);
        }

        Double valueDoubleSix = entity.valueDoubleSix;
        if(valueDoubleSix!=null)
        {
            stmt.bindDouble(29,valueDoubleSix);
        }

        Double valueDoubleSeven = entity.valueDoubleSeven;
        if(valueDoubleSeven!=null)
        {
            stmt.bindDouble(30,valueDoubleSeven);
        }

        Double valueDoubleEight = entity.valueDoubleEight;
        if(valueDoubleEight!=null)
        {
            stmt.bindDouble(31,valueDoubleEight);
        }
        // Each Integer is widened to long for bindLong. The spare integers take parameters 32 to
        // 39; parameter 39 is the last placeholder, matching the 39th column.
        Integer valueIntegerOne = entity.valueIntegerOne;
        if(valueIntegerOne!=null){
            stmt.bindLong(32,valueIntegerOne);
        }

        Integer valueIntegerTwo = entity.valueIntegerTwo;
        if(valueIntegerTwo!=null){
            stmt.bindLong(33,valueIntegerTwo);
        }

        Integer valueIntegerThree = entity.valueIntegerThree;
        if(valueIntegerThree!=null){
            stmt.bindLong(34,valueIntegerThree);
        }

        Integer valueIntegerFour = entity.valueIntegerFour;
        if(valueIntegerFour!=null){
            stmt.bindLong(35,valueIntegerFour);
        }

        Integer valueIntegerFive = entity.valueIntegerFive;
        if(valueIntegerFive!=null){
            stmt.bindLong(36,valueIntegerFive);
        }

        Integer valueIntegerSix = entity.valueIntegerSix;
        if(valueIntegerSix!=null){
            stmt.bindLong(37,valueIntegerSix);
        }

        Integer valueIntegerSeven = entity.valueIntegerSeven;
        if(valueIntegerSeven!=null){
            stmt.bindLong(38,valueIntegerSeven);
        }

        Integer valueIntegerEight = entity.valueIntegerEight;
        if(valueIntegerEight!=null){
            stmt.bindLong(39,valueIntegerEight);
        }


    }

    // Binds the entity's columns to the library's statement wrapper.
    @Override
    public final void bindValues(DatabaseStatement stmt, LevelSurveyLine entity) {
        // Repeats the SQLiteStatement overload parameter for parameter, using the library's
        // statement wrapper. The two bodies must stay identical, or a row's contents would depend
        // on which statement type the base class passes in.
        stmt.clearBindings();

        // As in the other overload, a null id leaves _id NULL so that SQLite picks the row id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2,clientId);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }

        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if(routeDataRoundClientId != null){
            stmt.bindString(4,routeDataRoundClientId);
        }

        String startPointName = entity.startPointName;
        if(startPointName != null){
            stmt.bindString(5,startPointName);
        }

        String startPointClientId= entity.startPointClientId;
        if(startPointClientId != null){
            stmt.bindString(6,startPointClientId);
        }

        String endPointName = entity.endPointName;
        if(endPointName != null){
            stmt.bindString(7,endPointName);
        }

        String endPointClientId = entity.endPointClientId;
        if(endPointClientId != null){
            stmt.bindString(8,endPointClientId);
        }

        String readMethod = entity.readMethod;
        if(readMethod != null){
            stmt.bindString(9,readMethod);
        }

        // Bound unconditionally here too, because STATUS and COUNT reject NULL.
        stmt.bindLong(10,entity.status);

        stmt.bindLong(11,entity.count);

        // Uses the same millisecond encoding as the other overload, so rows written through either
        // path read back to equal Dates.
        Date createDate = entity.createDate;
        if(createDate != null){
            stmt.bindLong(12,createDate.getTime());
        }

        Date updateDate = entity.updateDate;
        if(updateDate != null){
            stmt.bindLong(13,updateDate.getTime());
        }

        String jsonString = entity.jsonString;
        if(jsonString != null){
            stmt.bindString(14,jsonString);
        }

        // Keep this 1/0 encoding in step with the getShort(14) != 0 check in both readEntity
        // methods.
        Boolean local = entity.local;
        if(local != null){
            stmt.bindLong(15,local?1L:0L);
        }

        String valueStringOne = entity.valueStringOne;
        if(valueStringOne!=null){
            stmt.bindString(16,valueStringOne);
        }

        String valueStringTwo = entity.valueStringTwo;
        if(valueStringTwo!=null){
            stmt.bindString(17,valueStringTwo);
        }

        String valueStringThree = entity.valueStringThree;
        if(valueStringThree!=null){
            stmt.bindString(18,valueStringThree);
        }

        String valueStringFour = entity.valueStringFour;
        if(valueStringFour!=null) {
            stmt.bindString(19, valueStringFour);
        }

        String valueStringFive = entity.valueStringFive;
        if(valueStringFive!=null) {
            stmt.bindString(20, valueStringFive);
        }

        String valueStringSix = entity.valueStringSix;
        if(valueStringSix!=null) {
            stmt.bindString(21, valueStringSix);
        }

        String valueStringSeven = entity.valueStringSeven;
        if(valueStringSeven!=null) {
            stmt.bindString(22, valueStringSeven);
        }

        String valueStringEight = entity.valueStringEight;
        if(valueStringEight!=null){
            stmt.bindString(23,valueStringEight);
        }

        // The doubles go through bindDouble in both overloads, so the REAL columns receive them
        // unconverted.
        Double valueDoubleOne = entity.valueDoubleOne;
        if(valueDoubleOne!=null){
            stmt.bindDouble(24,valueDoubleOne);
        }

        Double valueDoubleTwo = entity.valueDoubleTwo;
        if(valueDoubleTwo!=null)
        {
            stmt.bindDouble(25,valueDoubleTwo);
        }

        Double valueDoubleThree = entity.valueDoubleThree;
        if(valueDoubleThree!=null)
        {
            stmt.bindDouble(26,valueDoubleThree);
        }

        Double valueDoubleFour = entity.valueDoubleFour;
        if(valueDoubleFour!=null)
        {
            stmt.bindDouble(27,valueDoubleFour);
        }

        Double valueDoubleFive = entity.valueDoubleFive;
        if(valueDoubleFive!=null)
        {
            stmt.bindDouble(28,valueDoubleFive);
        }

        Double valueDoubleSix = entity.valueDoubleSix;
        if(valueDoubleSix!=null)
        {
            stmt.bindDouble(29,valueDoubleSix);
        }

        Double valueDoubleSeven = entity.valueDoubleSeven;
        if(valueDoubleSeven!=null)
        {
            stmt.bindDouble(30,valueDoubleSeven);
        }

        Double valueDoubleEight = entity.valueDoubleEight;
        if(valueDoubleEight!=null)
        {
            stmt.bindDouble(31,valueDoubleEight);
        }

        // These last eight parameters, 32 to 39, must match cursor columns 31 to 38 in both
        // readEntity methods.
        Integer valueIntegerOne = entity.valueIntegerOne;
        if(valueIntegerOne!=null){
            stmt.bindLong(32,valueIntegerOne);
        }

        Integer valueIntegerTwo = entity.valueIntegerTwo;
        if(valueIntegerTwo!=null){
            stmt.bindLong(33,valueIntegerTwo);
        }

        Integer valueIntegerThree = entity.valueIntegerThree;
        if(valueIntegerThree!=null){
            stmt.bindLong(34,valueIntegerThree);
        }

        Integer valueIntegerFour = entity.valueIntegerFour;
        if(valueIntegerFour!=null){
            stmt.bindLong(35,valueIntegerFour);
        }

        Integer valueIntegerFive = entity.valueIntegerFive;
        if(valueIntegerFive!=null){
            stmt.bindLong(36,valueIntegerFive);
        }

        Integer valueIntegerSix = entity.valueIntegerSix;
        if(valueIntegerSix!=null){
            stmt.bindLong(37,valueIntegerSix);
        }

        Integer valueIntegerSeven = entity.valueIntegerSeven;
        if(valueIntegerSeven!=null){
            stmt.bindLong(38,valueIntegerSeven);
        }

        Integer valueIntegerEight = entity.valueIntegerEight;
        if(valueIntegerEight!=null){
            stmt.bindLong(39,valueIntegerEight);
        }
    }
    // Reads the primary key from the cursor.
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is read from column 0, the _id column. Checking isNull first turns a NULL key
        // into a null Long instead of whatever getLong would give for NULL.
        return cursor.isNull(0)? null : cursor.getLong(0);
    }

    // Reads a new entity from the cursor.
    @Override
    public final LevelSurveyLine readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-argument constructor, whose 39 parameters must follow
        // the column order from 0 to 38 exactly. Each nullable column is checked with isNull
        // first, so SQL NULL becomes Java null instead of a number read from NULL. The two NOT
        // NULL ints at columns 9 and 10 are read directly.
        LevelSurveyLine entity = new LevelSurveyLine(
                cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)),
                cursor.isNull(1) ? null : cursor.getString(1),
                cursor.isNull(2) ? null : cursor.getString(2),
                cursor.isNull(3) ? null : cursor.getString(3),
                cursor.isNull(4) ? null : cursor.getString(4),
                cursor.isNull(5) ? null : cursor.getString(5),
                cursor.isNull(6) ? null : cursor.getString(6),
                cursor.isNull(7) ? null : cursor.getString(7),
                cursor.isNull(8) ? null : cursor.getString(8),
                cursor.getInt(9),
                cursor.getInt(10),
                cursor.isNull(11) ?null : new Date( cursor.getLong(11)),
                cursor.isNull(12) ?null : new Date( cursor.getLong(12)),
                cursor.isNull(13) ?null : cursor.getString(13),
                cursor.isNull(14) ?null : cursor.getShort(14)!=0,
                cursor.isNull(15) ? null : cursor.getString(15),
                cursor.isNull(16) ? null : cursor.getString(16),
                cursor.isNull(17) ? null : cursor.getString(17),
                cursor.isNull(18) ? null : cursor.getString(18),
                cursor.isNull(19) ? null : cursor.getString(19),
                cursor.isNull(20) ? null : cursor.getString(20),
                cursor.isNull(21) ? null : cursor.getString(21),
                cursor.isNull(22) ? null : cursor.getString(22),
                cursor.isNull(23) ? null : cursor.getDouble(23),
                cursor.isNull(24) ? null : cursor.getDouble(24),
                cursor.isNull(25) ? null : cursor.getDouble(25),
                cursor.isNull(26) ? null : cursor.getDouble(26),
                cursor.isNull(27) ? null : cursor.getDouble(27),
                cursor.isNull(28) ? null : cursor.getDouble(28),
                cursor.isNull(29) ? null : cursor.getDouble(29),
                cursor.isNull(30) ? null : cursor.getDouble(30),
                cursor.isNull(31) ? null : cursor.getInt(31),
                cursor.isNull(32) ? null : cursor.getInt(32),
                cursor.isNull(33) ? null : cursor.getInt(33),
                cursor.isNull(34) ? null : cursor.getInt(34),
                cursor.isNull(35) ? null : cursor.getInt(35),
                cursor.isNull(36) ? null : cursor.getInt(36),
                cursor.isNull(37) ? null : cursor.getInt(37),
                cursor.isNull(38) ? null : cursor.getInt(38)
        );
        return entity;
    }
    // Reads the cursor's columns into an existing entity.
    @Override
    public final void readEntity(Cursor cursor, LevelSurveyLine entity, int offset) {
        // Refreshes the given entity in place from the current cursor row, using the same column
        // order as the constructor call above. All 39 fields are overwritten, including those
        // whose column is NULL, so earlier values in the entity do not survive.
        entity.id = cursor.isNull(0)? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1)? null:cursor.getString(1);
        entity.name = cursor.isNull(2) ? null : cursor.getString(2);
        entity.routeDataRoundClientId = cursor.isNull(3) ? null : cursor.getString(3);
        entity.startPointName = cursor.isNull(4) ? null : cursor.getString(4);
        entity.startPointClientId = cursor.isNull(5) ? null : cursor.getString(5);
        entity.endPointName = cursor.isNull(6) ? null : cursor.getString(6);
        entity.endPointClientId = cursor.isNull(7) ? null : cursor.getString(7);
        entity.readMethod = cursor.isNull(8) ? null : cursor.getString(8);
        // Read without a null check, because the NOT NULL constraint means these two columns
        // always hold a value.
        entity.status = cursor.getInt(9);
        entity.count = cursor.getInt(10);
        // Rebuilds each Date from the stored milliseconds that bindValues wrote through getTime.
        entity.createDate = cursor.isNull(11) ?null : new Date( cursor.getLong(11));
        entity.updateDate = cursor.isNull(12)?null:new Date( cursor.getLong(12));
        entity.jsonString = cursor.isNull(13) ?null : cursor.getString(13);
        // Any non-zero stored value reads as true, so 1 becomes true and 0 becomes false, while
        // NULL stays null.
        entity.local = cursor.isNull(14) ?null : cursor.getShort(14)!=0;
        entity.valueStringOne = cursor.isNull(15) ?null : cursor.getString(15);
        entity.valueStringTwo = cursor.isNull(16) ?null : cursor.getString(16);
        entity.valueStringThree = cursor.isNull(17) ?null : cursor.getString(17);
        entity.valueStringFour = cursor.isNull(18) ?null : cursor.getString(18);
        entity.valueStringFive = cursor.isNull(19) ?null : cursor.getString(19);
        entity.valueStringSix = cursor.isNull(20) ?null : cursor.getString(20);
        entity.valueStringSeven = cursor.isNull(21) ?null : cursor.getString(21);
        entity.valueStringEight = cursor.isNull(22) ?null : cursor.getString(22);
        // The doubles are boxed into the Double fields from columns 23 to 30.
        entity.valueDoubleOne = cursor.isNull(23) ?null : cursor.getDouble(23);
        entity.valueDoubleTwo = cursor.isNull(24) ?null : cursor.getDouble(24);
        entity.valueDoubleThree = cursor.isNull(25) ?null : cursor.getDouble(25);
        entity.valueDoubleFour = cursor.isNull(26) ?null : cursor.getDouble(26);
        entity.valueDoubleFive = cursor.isNull(27) ?null : cursor.getDouble(27);
        entity.valueDoubleSix = cursor.isNull(28) ?null : cursor.getDouble(28);
        entity.valueDoubleSeven = cursor.isNull(29) ?null : cursor.getDouble(29);
        entity.valueDoubleEight = cursor.isNull(30) ?null : cursor.getDouble(30);
        // The spare integers come from columns 31 to 38; column 38 is the last one read.
        entity.valueIntegerOne = cursor.isNull(31) ?null : cursor.getInt(31);
        entity.valueIntegerTwo = cursor.isNull(32) ?null : cursor.getInt(32);
        entity.valueIntegerThree = cursor.isNull(33) ?null : cursor.getInt(33);
        entity.valueIntegerFour = cursor.isNull(34) ?null : cursor.getInt(34);
        entity.valueIntegerFive = cursor.isNull(35) ?null : cursor.getInt(35);
        entity.valueIntegerSix = cursor.isNull(36) ?null : cursor.getInt(36);
        entity.valueIntegerSeven = cursor.isNull(37) ?null : cursor.getInt(37);
        entity.valueIntegerEight = cursor.isNull(38) ?null : cursor.getInt(38);
    }

    // Stores the row id assigned on insert as the entity's key.
    @Override
    public final Long updateKeyAfterInsert(LevelSurveyLine entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id that SQLite reports for the insert is the
        // _id value itself. Writing it into id lets the entity be updated or deleted by key
        // afterwards. The same value is returned as the key.
        entity.id = rowId;
        return rowId;
    }

    // Returns the entity's key, or null for a null entity.
    @Override
    public final Long getKey(LevelSurveyLine entity) {
        // Accepts a null entity and returns null for it instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    // Tells whether the entity has a key.
    @Override
    public final boolean hasKey(LevelSurveyLine entity) {
        // Dereferences entity directly, so, unlike getKey, it needs a non-null entity. It reports
        // false for an entity with no id yet, such as one not inserted and not assigned an id.
        return entity.id != null;
    }

    /**
     * Properties of entity LevelSurveyLine, with their column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the flag true marks id as the only primary-key property, and it maps to
         * the _id column rather than to ID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property gives an ordinal, the Java type, the field name, a primary-key flag and
         * the column name. The ordinal equals the cursor index used in readEntity and is one less
         * than the bind index.
         */
        public final static Property clientId = new Property(1,String.class,"clientId",false,"CLIENT_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property routeDataRoundClientId = new Property(3, String.class, "routeDataRoundClientId", false, "ROUTE_DATA_ROUND_CLIENT_ID");
        public final static Property startPointName = new Property(4, String.class, "startPointName", false, "START_POINT_NAME");
        public final static Property startPointClientId = new Property(5, String.class, "startPointClientId", false, "START_POINT_CLIENT_ID");
        public final static Property endPointName = new Property(6, String.class, "endPointName", false, "END_POINT_NAME");
        public final static Property endPointClientId = new Property(7, String.class, "endPointClientId", false, "END_POINT_CLIENT_ID");
        public final static Property readMethod = new Property(8,String.class,"readMethod",false,"READ_METHOD");
        /**
         * int.class rather than Integer.class matches the primitive field and the NOT NULL column;
         * count below follows the same rule.
         */
        public final static Property status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property count = new Property(10,int.class,"count",false,"COUNT");
        /**
         * Date properties sit in INTEGER columns that hold milliseconds, matching the encoding in
         * bindValues and readEntity.
         */
        public final static Property createDate = new Property(11,Date.class,"createDate",false,"CREATE_DATE");
        public final static Property updateDate =new Property(12,Date.class,"updateDate",false,"UPDATE_DATE");
        public final static Property jsonString = new Property(13,String.class,"jsonString",false,"JSON_STRING");
        /**
         * Boolean.class matches the nullable flag, which is stored as 1, 0 or NULL.
         */
        public final static Property local = new Property(14,Boolean.class,"local",false,"LOCAL");
        /**
         * The spare text properties use ordinals 15 to 22, in the same order as their parameters
         * 16 to 23.
         */
        public final static Property valueStringOne = new Property(15,String.class,"valueStringOne",false,"VALUE_STRING_ONE");
        public final static Property valueStringTwo = new Property(16,String.class,"valueStringTwo",false,"VALUE_STRING_TWO");
        public final static Property valueStringThree = new Property(17,String.class,"valueStringThree",false,"VALUE_STRING_THREE");
        public final static Property valueStringFour = new Property(18,String.class,"valueStringFour",false,"VALUE_STRING_FOUR");
        public final static Property valueStringFive = new Property(19,String.class,"valueStringFive",false,"VALUE_STRING_FIVE");
        public final static Property valueStringSix = new Property(20,String.class,"valueStringSix",false,"VALUE_STRING_SIX");
        public final static Property valueStringSeven = new Property(21,String.class,"valueStringSeven",false,"VALUE_STRING_SEVEN");
        public final static Property valueStringEight = new Property(22,String.class,"valueStringEight",false,"VALUE_STRING_EIGHT");
        /**
         * The spare doubles use ordinals 23 to 30, matching cursor columns 23 to 30 and parameters
         * 24 to 31.
         */
        public final static Property valueDoubleOne = new Property(23,Double.class,"valueDoubleOne",false,"VALUE_DOUBLE_ONE");
        public final static Property valueDoubleTwo = new Property(24,Double.class,"valueDoubleTwo",false,"VALUE_DOUBLE_TWO");
        public final static Property valueDoubleThree = new Property(25,Double.class,"valueDoubleThree",false,"VALUE_DOUBLE_THREE");
        public final static Property valueDoubleFour = new Property(26,Double.class,"valueDoubleFour",false,"VALUE_DOUBLE_FOUR");
        public final static Property valueDoubleFive = new Property(27,Double.class,"valueDoubleFive",false,"VALUE_DOUBLE_FIVE");
        public final static Property valueDoubleSix = new Property(28,Double.class,"valueDoubleSix",false,"VALUE_DOUBLE_SIX");
        public final static Property valueDoubleSeven= new Property(29,Double.class,"valueDoubleSeven",false,"VALUE_DOUBLE_SEVEN");
        public final static Property valueDoubleEight = new Property(30,Double.class,"valueDoubleEight",false,"VALUE_DOUBLE_EIGHT");
        /**
         * The spare integers use ordinals 31 to 38 and are typed Integer, so their columns may
         * hold NULL.
         */
        public final static Property valueIntegerOne = new Property(31,Integer.class,"valueIntegerOne",false,"VALUE_INTEGER_ONE");
        public final static Property valueIntegerTwo = new Property(32,Integer.class,"valueIntegerTwo",false,"VALUE_INTEGER_TWO");
        public final static Property valueIntegerThree = new Property(33,Integer.class,"valueIntegerThree",false,"VALUE_INTEGER_THREE");
        public final static Property valueIntegerFour = new Property(34,Integer.class,"valueIntegerFour",false,"VALUE_INTEGER_FOUR");
        public final static Property valueIntegerFive = new Property(35,Integer.class,"valueIntegerFive",false,"VALUE_INTEGER_FIVE");
        public final static Property valueIntegerSix = new Property(36,Integer.class,"valueIntegerSix",false,"VALUE_INTEGER_SIX");
        public final static Property valueIntegerSeven = new Property(37,Integer.class,"valueIntegerSeven",false,"VALUE_INTEGER_SEVEN");
        /**
         * Ordinal 38 is the last one. A new column would take ordinal 39, parameter 40, cursor
         * index 39 and a new final constructor argument.
         */
        public final static Property valueIntegerEight = new Property(38,Integer.class,"valueIntegerEight",false,"VALUE_INTEGER_EIGHT");
    }

    /**
     * Returning true tells the base class that LevelSurveyLine instances may be changed after
     * creation. This fits updateKeyAfterInsert and the in-place readEntity, both of which write
     * into existing entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
