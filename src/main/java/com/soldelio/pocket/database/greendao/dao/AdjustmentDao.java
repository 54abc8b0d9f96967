/*
 * Maps Adjustment objects to and from the ADJUSTMENT SQLite table for greenDAO. Properties names
 * the ten columns by ordinal, and createTable and dropTable manage the table. The two bindValues
 * methods copy an entity's fields into statement parameters 1 to 10, and the two readEntity
 * methods read cursor columns 0 to 9 back into a new or existing Adjustment. The CREATE TABLE
 * text, the Property ordinals, the bind indexes and the cursor indexes all share one column order,
 * so they must change together. Dates are stored as millisecond counts, and the _id key is taken
 * from the row id after an insert.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.Adjustment;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the key type, held in entity.id and stored in the _id column.
 */
public class AdjustmentDao extends AbstractDao<Adjustment, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, since those build their SQL
     * from literals rather than from this constant.
     */
    public static final String TABLENAME = "ADJUSTMENT";

    /**
     * Properties of entity Adjustment.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties implements Aliases {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the cursor index, and the bind index is the ordinal plus one, so
         * ENTITY_CLASS at ordinal 4 is read from column 4 and bound at parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        /**
         * Date columns are declared INTEGER and hold Date.getTime() milliseconds.
         */
        public final static Property CreateDate = new Property(2, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(3, Date.class, "updateDate", false, "UPDATE_DATE");
        /**
         * Boxed Integer, so the column may hold NULL and reads back as a null field.
         */
        public final static Property EntityClass = new Property(4, Integer.class, "entityClass", false, "ENTITY_CLASS");
        public final static Property EntityClientId = new Property(5, String.class, "entityClientId", false, "ENTITY_CLIENT_ID");
        public final static Property RouteClientId = new Property(6, String.class, "routeClientId", false, "ROUTE_CLIENT_ID");
        public final static Property RouteDataRoundClientId = new Property(7, String.class, "routeDataRoundClientId", false, "ROUTE_DATA_ROUND_CLIENT_ID");
        public final static Property SurveyStationClientIds = new Property(8, String.class, "surveyStationClientIds", false, "SURVEY_STATION_CLIENT_IDS");
        public final static Property AttachmentFileClientIds = new Property(9, String.class, "attachmentFileClientIds", false, "ATTACHMENT_FILE_CLIENT_IDS");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        /**
         * Each alias is the very same Property object, so a query built on BeginDate targets
         * CREATE_DATE exactly as one built on CreateDate does; Properties inherits these names
         * through its implements clause.
         */
        Property BeginDate = Properties.CreateDate;
        Property Code = Properties.EntityClientId;
        Property Status = Properties.EntityClass;
    }


    public AdjustmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left alone instead of making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, _id as INTEGER PRIMARY KEY aliases the row id, so a row inserted with no id
        // gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"ADJUSTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"CREATE_DATE\" INTEGER," + // 2: createDate
                "\"UPDATE_DATE\" INTEGER," + // 3: updateDate
                "\"ENTITY_CLASS\" INTEGER," + // 4: entityClass
                "\"ENTITY_CLIENT_ID\" TEXT," + // 5: entityClientId
                "\"ROUTE_CLIENT_ID\" TEXT," + // 6: routeClientId
                "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT," + // 7: routeDataRoundClientId
                "\"SURVEY_STATION_CLIENT_IDS\" TEXT," + // 8: surveyStationClientIds
                "\"ATTACHMENT_FILE_CLIENT_IDS\" TEXT);"); // 9: attachmentFileClientIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADJUSTMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Adjustment entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's values in those parameters instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // CLIENT_ID takes entity.title, and the rest pair the same way: CREATE_DATE from
        // beginDate, UPDATE_DATE from endDate, ENTITY_CLASS from status, ENTITY_CLIENT_ID from
        // code, ROUTE_CLIENT_ID from note, ROUTE_DATA_ROUND_CLIENT_ID from reason,
        // SURVEY_STATION_CLIENT_IDS from operator and ATTACHMENT_FILE_CLIENT_IDS from
        // attachmentPath; both readEntity methods reverse exactly this pairing.
        String clientId = entity.title;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        java.util.Date createDate = entity.beginDate;
        if (createDate != null) {
            // A Date of 1500 ms after the epoch is bound as the long 1500, and readEntity rebuilds
            // it with new Date(1500).
            stmt.bindLong(3, createDate.getTime());
        }
 
        java.util.Date updateDate = entity.endDate;
        if (updateDate != null) {
            stmt.bindLong(4, updateDate.getTime());
        }
 
        Integer entityClass = entity.status;
        if (entityClass != null) {
            // The Integer is unboxed and widened to long for binding, and readEntity narrows it
            // back with getInt.
            stmt.bindLong(5, entityClass);
        }
 
        String entityClientId = entity.code;
        if (entityClientId != null) {
            stmt.bindString(6, entityClientId);
        }
 
        String routeClientId = entity.note;
        if (routeClientId != null) {
            stmt.bindString(7, routeClientId);
        }
 
        String routeDataRoundClientId = entity.reason;
        if (routeDataRoundClientId != null) {
            stmt.bindString(8, routeDataRoundClientId);
        }
 
        String surveyStationClientIds = entity.operator;
        if (surveyStationClientIds != null) {
            stmt.bindString(9, surveyStationClientIds);
        }
 
        String attachmentFileClientIds = entity.attachmentPath;
        if (attachmentFileClientIds != null) {
            stmt.bindString(10, attachmentFileClientIds);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Adjustment entity) {
        // Same binding as the SQLiteStatement overload, but through greenDAO's Database statement
        // wrapper; any change to one overload must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String clientId = entity.title;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        java.util.Date createDate = entity.beginDate;
        if (createDate != null) {
            stmt.bindLong(3, createDate.getTime());
        }
 
        java.util.Date updateDate = entity.endDate;
        if (updateDate != null) {
            stmt.bindLong(4, updateDate.getTime());
        }
 
        Integer entityClass = entity.status;
        if (entityClass != null) {
            stmt.bindLong(5, entityClass);
        }
 
        String entityClientId = entity.code;
        if (entityClientId != null) {
            stmt.bindString(6, entityClientId);
        }
 
        String routeClientId = entity.note;
        if (routeClientId != null) {
            stmt.bindString(7, routeClientId);
        }
 
        String routeDataRoundClientId = entity.reason;
        if (routeDataRoundClientId != null) {
            stmt.bindString(8, routeDataRoundClientId);
        }
 
        String surveyStationClientIds = entity.operator;
        if (surveyStationClientIds != null) {
            stmt.bindString(9, surveyStationClientIds);
        }
 
        String attachmentFileClientIds = entity.attachmentPath;
        if (attachmentFileClientIds != null) {
            stmt.bindString(10, attachmentFileClientIds);
        }
    }

    /** Reads the key from the first column of the cursor. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Creates a new entity from the current cursor row. */
    @Override
    public final Adjustment readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, and each column is checked with isNull so
        // that SQL NULL becomes a Java null rather than 0 or an epoch Date.
        Adjustment entity = new Adjustment( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // clientId
            cursor.isNull(2) ? null : new java.util.Date(cursor.getLong(2)), // createDate
            cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3)), // updateDate
            cursor.isNull(4) ? null : cursor.getInt(4), // entityClass
            cursor.isNull(5) ? null : cursor.getString(5), // entityClientId
            cursor.isNull(6) ? null : cursor.getString(6), // routeClientId
            cursor.isNull(7) ? null : cursor.getString(7), // routeDataRoundClientId
            cursor.isNull(8) ? null : cursor.getString(8), // surveyStationClientIds
            cursor.isNull(9) ? null : cursor.getString(9) // attachmentFileClientIds
        );
        return entity;
    }
     
    /** Fills an existing entity from the current cursor row. */
    @Override
    public final void readEntity(Cursor cursor, Adjustment entity, int offset) {
        // Overwrites every field, including setting any to null whose column is NULL, so no value
        // from the entity's earlier state survives.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.title = cursor.isNull(1) ? null : cursor.getString(1);
        entity.beginDate = cursor.isNull(2) ? null : new java.util.Date(cursor.getLong(2));
        entity.endDate = cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3));
        entity.status = cursor.isNull(4) ? null : cursor.getInt(4);
        entity.code = cursor.isNull(5) ? null : cursor.getString(5);
        entity.note = cursor.isNull(6) ? null : cursor.getString(6);
        entity.reason = cursor.isNull(7) ? null : cursor.getString(7);
        entity.operator = cursor.isNull(8) ? null : cursor.getString(8);
        entity.attachmentPath = cursor.isNull(9) ? null : cursor.getString(9);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Adjustment entity, long rowId) {
        // Because _id aliases the SQLite row id, the rowId from the insert is the new key, and it
        // is written back so the caller's object carries it.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Long getKey(Adjustment entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean hasKey(Adjustment entity) {
        // Expects a non-null entity; a null id means the object has not yet been inserted or given
        // a key.
        return entity.id != null;
    }
    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking Adjustment rows as ones whose stored values may be changed by
        // update calls.
        return true;
    }
}
