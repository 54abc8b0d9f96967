/*
 * Maps Instrument objects to rows of the INSTRUMENT SQLite table through greenDAO's AbstractDao
 * base class, which calls these overrides to create statements and read cursors. Each of the
 * eleven columns keeps the same position everywhere: its Property ordinal, its place in
 * createTable, its cursor column index, and its bind index, which is one higher because statement
 * parameters start at 1. Dates are stored as INTEGER millisecond counts from Date.getTime() and
 * rebuilt with new Date(long). Null fields become SQL NULL in both directions, and after an insert
 * the generated row id is copied back into the entity.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.Instrument;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "INSTRUMENT".
*/
public class InstrumentDao extends AbstractDao<Instrument, Long> {

    /**
     * Table name used by the static DDL helpers below, which also spell it out as a quoted
     * literal, so a rename must change all three places.
     */
    public static final String TABLENAME = "INSTRUMENT";

    /**
     * Properties of entity Instrument.
    */
    public static class Properties {
        /**
         * Only id is flagged as the primary key, and it maps to the "_id" column rather than an
         * upper-cased field name, matching the INTEGER PRIMARY KEY column in createTable.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Both date properties are declared as Date, but the table stores them as INTEGER
         * milliseconds, so queries on them compare numbers.
         */
        public final static Property createDate = new Property(2, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property updateDate = new Property(3, Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property brand = new Property(4, String.class, "brand", false, "BRAND");
        public final static Property brandName = new Property(5, String.class, "brandName", false, "BRAND_NAME");
        public final static Property instrumentType = new Property(6, String.class, "instrumentType", false, "INSTRUMENT_TYPE");
        public final static Property instrumentTypeName = new Property(7, String.class, "instrumentTypeName", false, "INSTRUMENT_TYPE_NAME");
        public final static Property instrumentModel = new Property(8, String.class, "instrumentModel", false, "INSTRUMENT_MODEL");
        public final static Property instrumentModelName = new Property(9, String.class, "instrumentModelName", false, "INSTRUMENT_MODEL_NAME");
        public final static Property bluetoothAddress = new Property(10, String.class, "bluetoothAddress", false, "BLUETOOTH_ADDRESS");
    }


    /**
     * The config and the session are handed straight to AbstractDao, which owns the statements and
     * any identity scope the session sets up.
     */
    public InstrumentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes creation idempotent, so it can run on every open without failing when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert that
        // leaves id unbound gets a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"INSTRUMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CREATE_DATE\" INTEGER," + // 2: createDate
                "\"UPDATE_DATE\" INTEGER," + // 3: updateDate
                "\"BRAND\" TEXT," + // 4: brand
                "\"BRAND_NAME\" TEXT," + // 5: brandName
                "\"INSTRUMENT_TYPE\" TEXT," + // 6: instrumentType
                "\"INSTRUMENT_TYPE_NAME\" TEXT," + // 7: instrumentTypeName
                "\"INSTRUMENT_MODEL\" TEXT," + // 8: instrumentModel
                "\"INSTRUMENT_MODEL_NAME\" TEXT," + // 9: instrumentModelName
                "\"BLUETOOTH_ADDRESS\" TEXT);"); // 10: bluetoothAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTRUMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Instrument entity) {
        // Statements are reused, so clearing first is what turns a skipped bind into NULL; without
        // it a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // Each bind index is the Property ordinal plus one, so id at ordinal 0 binds at 1 and
            // bluetoothAddress at ordinal 10 binds at 11.
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Date createDate = entity.createDate;
        if (createDate != null) {
            // A Date is stored as epoch milliseconds, so new Date(1000) binds the long 1000 and
            // readEntity turns 1000 back into an equal Date.
            stmt.bindLong(3, createDate.getTime());
        }
 
        Date updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindLong(4, updateDate.getTime());
        }
 
        String brand = entity.brand;
        if (brand != null) {
            stmt.bindString(5, brand);
        }
 
        String brandName = entity.brandName;
        if (brandName != null) {
            stmt.bindString(6, brandName);
        }
 
        String instrumentType = entity.instrumentType;
        if (instrumentType != null) {
            stmt.bindString(7, instrumentType);
        }
 
        String instrumentTypeName = entity.instrumentTypeName;
        if (instrumentTypeName != null) {
            stmt.bindString(8, instrumentTypeName);
        }
 
        String instrumentModel = entity.instrumentModel;
        if (instrumentModel != null) {
            stmt.bindString(9, instrumentModel);
        }
 
        String instrumentModelName = entity.instrumentModelName;
        if (instrumentModelName != null) {
            stmt.bindString(10, instrumentModelName);
        }
 
        String bluetoothAddress = entity.bluetoothAddress;
        if (bluetoothAddress != null) {
            stmt.bindString(11, bluetoothAddress);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Instrument entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement
        // type; the two must stay identical or inserts would differ depending on which path
        // AbstractDao takes.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Date createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindLong(3, createDate.getTime());
        }
 
        Date updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindLong(4, updateDate.getTime());
        }
 
        String brand = entity.brand;
        if (brand != null) {
            stmt.bindString(5, brand);
        }
 
        String brandName = entity.brandName;
        if (brandName != null) {
            stmt.bindString(6, brandName);
        }
 
        String instrumentType = entity.instrumentType;
        if (instrumentType != null) {
            stmt.bindString(7, instrumentType);
        }
 
        String instrumentTypeName = entity.instrumentTypeName;
        if (instrumentTypeName != null) {
            stmt.bindString(8, instrumentTypeName);
        }
 
        String instrumentModel = entity.instrumentModel;
        if (instrumentModel != null) {
            stmt.bindString(9, instrumentModel);
        }
 
        String instrumentModelName = entity.instrumentModelName;
        if (instrumentModelName != null) {
            stmt.bindString(10, instrumentModelName);
        }
 
        String bluetoothAddress = entity.bluetoothAddress;
        if (bluetoothAddress != null) {
            stmt.bindString(11, bluetoothAddress);
        }
    }

    /** Reads the key from column 0 of the cursor. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL _id, so a missing key can be told apart from a
        // real key of 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Creates an entity from the current cursor row. */
    @Override
    public final Instrument readEntity(Cursor cursor, int offset) {
        // Uses the all-fields constructor, so its argument order must match the column order; each
        // isNull check keeps NULL columns as null instead of 0 or a Date at the epoch.
        Instrument entity = new Instrument( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // name
            cursor.isNull(2) ? null : new Date(cursor.getLong(2)), // createDate
            cursor.isNull(3) ? null : new Date(cursor.getLong(3)), // updateDate
            cursor.isNull(4) ? null : cursor.getString(4), // brand
            cursor.isNull(5) ? null : cursor.getString(5), // brandName
            cursor.isNull(6) ? null : cursor.getString(6), // instrumentType
            cursor.isNull(7) ? null : cursor.getString(7), // instrumentTypeName
            cursor.isNull(8) ? null : cursor.getString(8), // instrumentModel
            cursor.isNull(9) ? null : cursor.getString(9), // instrumentModelName
            cursor.isNull(10) ? null : cursor.getString(10) // bluetoothAddress
        );
        return entity;
    }
     
    /** Fills the given entity from the current cursor row. */
    @Override
    public final void readEntity(Cursor cursor, Instrument entity, int offset) {
        // Overwrites every field of an existing instance in place, including id, so the object
        // ends up holding exactly the row's values.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        // Read as a long and wrapped in a new Date, mirroring the getTime() value written by
        // bindValues.
        entity.createDate = cursor.isNull(2) ? null : new Date(cursor.getLong(2));
        entity.updateDate = cursor.isNull(3) ? null : new Date(cursor.getLong(3));
        entity.brand = cursor.isNull(4) ? null : cursor.getString(4);
        entity.brandName = cursor.isNull(5) ? null : cursor.getString(5);
        entity.instrumentType = cursor.isNull(6) ? null : cursor.getString(6);
        entity.instrumentTypeName = cursor.isNull(7) ? null : cursor.getString(7);
        entity.instrumentModel = cursor.isNull(8) ? null : cursor.getString(8);
        entity.instrumentModelName = cursor.isNull(9) ? null : cursor.getString(9);
        entity.bluetoothAddress = cursor.isNull(10) ? null : cursor.getString(10);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Instrument entity, long rowId) {
        // Called after an insert so the entity carries the row id SQLite assigned; returning it
        // boxed as Long gives AbstractDao the key it uses for that entity.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Long getKey(Instrument entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public final boolean hasKey(Instrument entity) {
        // Unlike getKey this dereferences entity directly, so callers must pass a non-null entity;
        // a null id means the row has not been inserted yet.
        return entity.id != null;
    }
    

    /**
     * Returning true lets AbstractDao's update operations accept Instrument entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
