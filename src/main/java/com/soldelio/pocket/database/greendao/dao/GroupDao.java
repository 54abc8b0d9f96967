/*
 * Maps Group objects to rows of the GROUP table for greenDAO's AbstractDao, keyed by the Long id
 * in column _id. Both bindValues overloads write an entity's fields at statement positions one to
 * nine, and both readEntity overloads read them from cursor columns zero to eight. Both follow the
 * order that Properties and createTable declare. Every column is nullable, so each field is bound
 * only when it is non-null and is read back as null when its column is NULL. The date is stored as
 * an INTEGER count of milliseconds and rebuilt as java.util.Date on read.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import com.soldelio.pocket.database.greendao.entity.Group;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "GROUP".
 */
public class GroupDao extends org.greenrobot.greendao.AbstractDao<Group, Long> {

    /**
     * GROUP is an SQL keyword, which is why createTable and dropTable wrap the name in double
     * quotes. Any hand-written SQL against this table needs the same quoting.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties implements Aliases {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property cjr = new Property(2, String.class, "cjr", false, "CJR");
        /**
         * cjsj is a java.util.Date but lives in an INTEGER column as milliseconds.
         */
        public final static Property cjsj = new Property(3, java.util.Date.class, "cjsj", false, "CJSJ");
        public final static Property clientId = new Property(4, String.class, "clientId", false, "CLIENT_ID");
        public final static Property parentKey = new Property(5, String.class, "parentKey", false, "PARENT_KEY");
        public final static Property innerCode = new Property(6, String.class, "innerCode", false, "INNER_CODE");
        /**
         * xh is an Integer, not an int, so a missing value stays null instead of turning into 0.
         */
        public final static Property xh = new Property(7, Integer.class, "xh", false, "XH");
        public final static Property projectClientId = new Property(8, String.class, "projectClientId", false, "PROJECT_CLIENT_ID");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        /**
         * This is the very same object as Properties.parentKey, so the two compare equal with ==
         * and either one can be used in a query condition.
         */
        Property ParentKey = Properties.parentKey;
    }


    public GroupDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing GROUP table is left untouched instead of making
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CJR\" TEXT," + // 2: cjr
                "\"CJSJ\" INTEGER," + // 3: cjsj
                "\"CLIENT_ID\" TEXT," + // 4: clientId
                "\"PARENT_KEY\" TEXT," + // 5: parentKey
                "\"INNER_CODE\" TEXT," + // 6: innerCode
                "\"XH\" INTEGER," + // 7: xh
                "\"PROJECT_CLIENT_ID\" TEXT);"); // 8: projectClientId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when there is no GROUP table to drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Group entity) {
        // Bindings from a previous use of the statement persist until cleared. Clearing them here
        // makes every null field below, which is skipped, bind as SQL NULL.
        stmt.clearBindings();

        Long id = entity.id;
        // Leaving position 1 unbound for a null id lets SQLite pick the row id for _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Group's fields bind under other column names. code goes to CJR, createDate to CJSJ,
        // description to CLIENT_ID, owner to PARENT_KEY, location to INNER_CODE, sortOrder to XH
        // and remark to PROJECT_CLIENT_ID, and readEntity uses the same pairing.
        String cjr = entity.code;
        if (cjr != null) {
            stmt.bindString(3, cjr);
        }
 
        java.util.Date cjsj = entity.createDate;
        if (cjsj != null) {
            // Stores the date as its millisecond value. A Date holding 1500 ms binds 1500, and
            // readEntity rebuilds an equal Date from that number.
            stmt.bindLong(4, cjsj.getTime());
        }
 
        String clientId = entity.description;
        if (clientId != null) {
            stmt.bindString(5, clientId);
        }
 
        String parentKey = entity.owner;
        if (parentKey != null) {
            stmt.bindString(6, parentKey);
        }
 
        String innerCode = entity.location;
        if (innerCode != null) {
            stmt.bindString(7, innerCode);
        }
 
        Integer xh = entity.sortOrder;
        if (xh != null) {
            // The Integer unboxes and widens to long. readEntity reads it back with getInt, which
            // holds any value an Integer can.
            stmt.bindLong(8, xh);
        }
 
        String projectClientId = entity.remark;
        if (projectClientId != null) {
            stmt.bindString(9, projectClientId);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Group entity) {
        // Mirrors the SQLiteStatement overload above field for field. Any change in one has to be
        // repeated here, or the two binding paths will store different rows.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String cjr = entity.code;
        if (cjr != null) {
            stmt.bindString(3, cjr);
        }
 
        java.util.Date cjsj = entity.createDate;
        if (cjsj != null) {
            stmt.bindLong(4, cjsj.getTime());
        }
 
        String clientId = entity.description;
        if (clientId != null) {
            stmt.bindString(5, clientId);
        }
 
        String parentKey = entity.owner;
        if (parentKey != null) {
            stmt.bindString(6, parentKey);
        }
 
        String innerCode = entity.location;
        if (innerCode != null) {
            stmt.bindString(7, innerCode);
        }
 
        Integer xh = entity.sortOrder;
        if (xh != null) {
            stmt.bindLong(8, xh);
        }
 
        String projectClientId = entity.remark;
        if (projectClientId != null) {
            stmt.bindString(9, projectClientId);
        }
    }

    /** @inheritdoc */
    @Override
    public final Long getKey(Group entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final Long readKey(Cursor cursor, int offset) {
        // The key is cursor column 0, the _id column, and is null when that column is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final Group readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first. This keeps a NULL column as null rather than
        // whatever getLong or getInt would return for it, and the Date is built only when a value
        // is present.
        Group entity = new Group(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // name
            cursor.isNull(2) ? null : cursor.getString(2), // cjr
            cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3)), // cjsj
            cursor.isNull(4) ? null : cursor.getString(4), // clientId
            cursor.isNull(5) ? null : cursor.getString(5), // parentKey
            cursor.isNull(6) ? null : cursor.getString(6), // innerCode
            cursor.isNull(7) ? null : cursor.getInt(7), // xh
            cursor.isNull(8) ? null : cursor.getString(8) // projectClientId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, Group entity, int offset) {
        // Rewrites all nine fields of an existing Group from the current row, using the same
        // column pairing as the constructor call above.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.code = cursor.isNull(2) ? null : cursor.getString(2);
        entity.createDate = cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3));
        entity.description = cursor.isNull(4) ? null : cursor.getString(4);
        entity.owner = cursor.isNull(5) ? null : cursor.getString(5);
        entity.location = cursor.isNull(6) ? null : cursor.getString(6);
        entity.sortOrder = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.remark = cursor.isNull(8) ? null : cursor.getString(8);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Group entity, long rowId) {
        // Stores the row id assigned on insert, so hasKey then returns true for this entity.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final boolean hasKey(Group entity) {
        // True once id has been set by the caller or by updateKeyAfterInsert.
        return entity.id != null;
    }


    /**
     * Returns true every time, marking Group objects as changeable after creation, which
     * updateKeyAfterInsert relies on when it writes the key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
