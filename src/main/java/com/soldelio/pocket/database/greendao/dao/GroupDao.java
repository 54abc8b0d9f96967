package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.Group;

import org.greenrobot.a.f;

/**
 * DAO for table "GROUP".
 */
public class GroupDao extends org.greenrobot.a.a_2 {

    /**
     * GROUP is an SQL keyword, so createTable and dropTable always write the table name in double
     * quotes. Without the quotes the statement would not parse.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Every column is nullable and every field is a reference type. Each bind below is skipped
         * when its field is null, and each cursor read checks isNull first. The first argument
         * here is the cursor index, and the bind position is one higher.
         */
        public final static f id = new f(0, Long.class, "id", true, "_id");
        public final static f name = new f(1, String.class, "name", false, "NAME");
        public final static f cjr = new f(2, String.class, "cjr", false, "CJR");
        /**
         * cjsj is stored in an INTEGER column as Date.getTime() milliseconds since the epoch. A
         * Date 1500 ms after the epoch is stored as 1500 and read back as an equal Date.
         */
        public final static f cjsj = new f(3, java.util.Date.class, "cjsj", false, "CJSJ");
        public final static f clientId = new f(4, String.class, "clientId", false, "CLIENT_ID");
        public final static f parentKey = new f(5, String.class, "parentKey", false, "PARENT_KEY");
        public final static f innerCode = new f(6, String.class, "innerCode", false, "INNER_CODE");
        /**
         * xh is bound through bindLong but read back with getInt, so only values that fit in an
         * int survive a round trip.
         */
        public final static f xh = new f(7, Integer.class, "xh", false, "XH");
        public final static f projectClientId = new f(8, String.class, "projectClientId", false, "PROJECT_CLIENT_ID");
    }


    public GroupDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"GROUP\" (" +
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
    public static void dropTable(org.greenrobot.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    public final void a(SQLiteStatement stmt, Object o) {
        Group entity = (Group) o;
        // Clearing first makes every skipped null field store NULL and not the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves the INTEGER PRIMARY KEY unbound, so SQLite assigns a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String cjr = entity.cjr;
        if (cjr != null) {
            stmt.bindString(3, cjr);
        }
 
        java.util.Date cjsj = entity.cjsj;
        if (cjsj != null) {
            stmt.bindLong(4, cjsj.getTime());
        }
 
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(5, clientId);
        }
 
        String parentKey = entity.parentKey;
        if (parentKey != null) {
            stmt.bindString(6, parentKey);
        }
 
        String innerCode = entity.innerCode;
        if (innerCode != null) {
            stmt.bindString(7, innerCode);
        }
 
        Integer xh = entity.xh;
        if (xh != null) {
            stmt.bindLong(8, xh);
        }
 
        String projectClientId = entity.projectClientId;
        if (projectClientId != null) {
            stmt.bindString(9, projectClientId);
        }
    }

    /** @inheritdoc */
    @Override
    public final void a(org.greenrobot.a.a.c_2 stmt, Object o) {
        Group entity = (Group) o;
        // Binds the same nine positions as the SQLiteStatement overload, so the two must be
        // changed together.
        stmt.c();
 
        Long id = entity.id;
        if (id != null) {
            stmt.a(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.a(2, name);
        }
 
        String cjr = entity.cjr;
        if (cjr != null) {
            stmt.a(3, cjr);
        }
 
        java.util.Date cjsj = entity.cjsj;
        if (cjsj != null) {
            stmt.a(4, cjsj.getTime());
        }
 
        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.a(5, clientId);
        }
 
        String parentKey = entity.parentKey;
        if (parentKey != null) {
            stmt.a(6, parentKey);
        }
 
        String innerCode = entity.innerCode;
        if (innerCode != null) {
            stmt.a(7, innerCode);
        }
 
        Integer xh = entity.xh;
        if (xh != null) {
            stmt.a(8, xh);
        }
 
        String projectClientId = entity.projectClientId;
        if (projectClientId != null) {
            stmt.a(9, projectClientId);
        }
    }

    /** @inheritdoc */
    @Override
    public final Object b(Object o) {
        Group entity = (Group) o;
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final Object a(Cursor cursor) {
        // Reads only column 0, so the key must stay the first column of every fetched row.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final Object b(Cursor cursor) {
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
    public final void a(Cursor cursor, Object o) {
        Group entity = (Group) o;
        // Every field is overwritten, so a NULL column clears a field that held a value before.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.cjr = cursor.isNull(2) ? null : cursor.getString(2);
        entity.cjsj = cursor.isNull(3) ? null : new java.util.Date(cursor.getLong(3));
        entity.clientId = cursor.isNull(4) ? null : cursor.getString(4);
        entity.parentKey = cursor.isNull(5) ? null : cursor.getString(5);
        entity.innerCode = cursor.isNull(6) ? null : cursor.getString(6);
        entity.xh = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.projectClientId = cursor.isNull(8) ? null : cursor.getString(8);
     }
    
    /** @inheritdoc */
    @Override
    public final Object a(Object o, long rowId) {
        Group entity = (Group) o;
        // Stores the row id assigned on insert, so a(Object) then returns true for this entity.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final boolean a(Object o) {
        Group entity = (Group) o;
        return entity.id != null;
    }

}
