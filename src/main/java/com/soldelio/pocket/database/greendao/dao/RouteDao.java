/*
 * Maps Route objects to rows of the ROUTE table for greenDAO's AbstractDao. bindValues writes the
 * fourteen fields into statement slots 1 to 14 in column order. readEntity builds or refreshes a
 * Route from cursor columns 0 to 13, and readKey reads the id alone. Two fields change form on the
 * way: the Date cjsj is stored as epoch milliseconds, and the Boolean local as 1 or 0. After an
 * insert, updateKeyAfterInsert puts the assigned row id into the entity, where getKey and hasKey
 * read it.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.Route;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * The key type is Long: a Route whose id is null has no key, and hasKey returns false for it.
 */
public class RouteDao extends org.greenrobot.greendao.AbstractDao<Route, Long> {

    /**
     * This must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ROUTE";

    /**
     * Properties of entity Route.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 are the column positions in createTable and the cursor indices below.
         * Bind slots are the ordinal plus one, so local at ordinal 13 binds to slot 14.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property cjr = new Property(3, String.class, "cjr", false, "CJR");
        /**
         * cjsj is a Date here, but its column is INTEGER, so it is stored as milliseconds since
         * the epoch.
         */
        public final static Property cjsj = new Property(4, Date.class, "cjsj", false, "CJSJ");
        public final static Property xh = new Property(5, Integer.class, "xh", false, "XH");
        public final static Property parentClientId = new Property(6, String.class, "parentClientId", false, "PARENT_CLIENT_ID");
        public final static Property groupClientId = new Property(7, String.class, "groupClientId", false, "GROUP_CLIENT_ID");
        public final static Property innerCode = new Property(8, String.class, "innerCode", false, "INNER_CODE");
        public final static Property type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property funItem = new Property(10, String.class, "funItem", false, "FUN_ITEM");
        public final static Property modelCode = new Property(11, String.class, "modelCode", false, "MODEL_CODE");
        public final static Property monitorItemType = new Property(12, String.class, "monitorItemType", false, "MONITOR_ITEM_TYPE");
        /**
         * local is a Boolean stored in an INTEGER column; a null stays NULL instead of becoming
         * false.
         */
        public final static Property local = new Property(13, Boolean.class, "local", false, "LOCAL");
    }

    public RouteDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, an existing ROUTE table is kept as it is. With false, SQLite fails if
     * the table already exists.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so an insert with no id bound receives a
        // new one, which updateKeyAfterInsert then stores.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"NAME\" TEXT," + // 2: name
                "\"CJR\" TEXT," + // 3: cjr
                "\"CJSJ\" INTEGER," + // 4: cjsj
                "\"XH\" INTEGER," + // 5: xh
                "\"PARENT_CLIENT_ID\" TEXT," + // 6: parentClientId
                "\"GROUP_CLIENT_ID\" TEXT," + // 7: groupClientId
                "\"INNER_CODE\" TEXT," + // 8: innerCode
                "\"TYPE\" TEXT," + // 9: type
                "\"FUN_ITEM\" TEXT," + // 10: funItem
                "\"MODEL_CODE\" TEXT," + // 11: modelCode
                "\"MONITOR_ITEM_TYPE\" TEXT," + // 12: monitorItemType
                "\"LOCAL\" INTEGER);"); // 13: local
    }

    /**
     * With ifExists false, dropping a missing table fails. All Route rows are lost once the table
     * is dropped.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Route entity) {
        // Clearing first leaves every unbound slot NULL. Otherwise a null field would keep a value
        // bound by an earlier call on the same statement.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite picks the row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }

        String cjr = entity.cjr;
        if (cjr != null) {
            stmt.bindString(4, cjr);
        }

        // A cjsj 1500 ms after the epoch binds 1500, and readEntity restores the same instant with
        // new Date(1500).
        Date cjsj = entity.cjsj;
        if (cjsj != null) {
            stmt.bindLong(5, cjsj.getTime());
        }

        Integer xh = entity.xh;
        if (xh != null) {
            stmt.bindLong(6, xh);
        }

        String parentClientId = entity.parentClientId;
        if (parentClientId != null) {
            stmt.bindString(7, parentClientId);
        }

        String groupClientId = entity.groupClientId;
        if (groupClientId != null) {
            stmt.bindString(8, groupClientId);
        }

        String innerCode = entity.innerCode;
        if (innerCode != null) {
            stmt.bindString(9, innerCode);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(10, type);
        }

        String funItem = entity.funItem;
        if (funItem != null) {
            stmt.bindString(11, funItem);
        }

        String modelCode = entity.modelCode;
        if (modelCode != null) {
            stmt.bindString(12, modelCode);
        }

        String monitorItemType = entity.monitorItemType;
        if (monitorItemType != null) {
            stmt.bindString(13, monitorItemType);
        }

        // true binds 1 and false binds 0. A null local stays unbound, so the column is NULL rather
        // than false.
        Boolean local = entity.local;
        if (local != null) {
            stmt.bindLong(14, local ? 1L : 0L);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Route entity) {
        // This must mirror the SQLiteStatement overload slot for slot, including the 1/0 encoding
        // of local.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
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

        String cjr = entity.cjr;
        if (cjr != null) {
            stmt.bindString(4, cjr);
        }

        Date cjsj = entity.cjsj;
        if (cjsj != null) {
            stmt.bindLong(5, cjsj.getTime());
        }

        Integer xh = entity.xh;
        if (xh != null) {
            stmt.bindLong(6, xh.intValue());
        }

        String parentClientId = entity.parentClientId;
        if (parentClientId != null) {
            stmt.bindString(7, parentClientId);
        }

        String groupClientId = entity.groupClientId;
        if (groupClientId != null) {
            stmt.bindString(8, groupClientId);
        }

        String innerCode = entity.innerCode;
        if (innerCode != null) {
            stmt.bindString(9, innerCode);
        }

        String type = entity.type;
        if (type != null) {
            stmt.bindString(10, type);
        }

        String funItem = entity.funItem;
        if (funItem != null) {
            stmt.bindString(11, funItem);
        }

        String modelCode = entity.modelCode;
        if (modelCode != null) {
            stmt.bindString(12, modelCode);
        }

        String monitorItemType = entity.monitorItemType;
        if (monitorItemType != null) {
            stmt.bindString(13, monitorItemType);
        }

        Boolean local = entity.local;
        if (local != null) {
            stmt.bindLong(14, local ? 1L : 0L);
        }
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final Route readEntity(Cursor cursor, int offset) {
        // Builds a Route from columns 0 to 13 in the constructor's parameter order, turning each
        // NULL into null. Column 13 is true for any nonzero value, so a stored 2 reads as true and
        // 0 as false.
        Route entity = new Route(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // clientId
                cursor.isNull(2) ? null : cursor.getString(2), // name
                cursor.isNull(3) ? null : cursor.getString(3), // cjr
                cursor.isNull(4) ? null : new Date(cursor.getLong(4)), // cjsj
                cursor.isNull(5) ? null : cursor.getInt(5), // xh
                cursor.isNull(6) ? null : cursor.getString(6), // parentClientId
                cursor.isNull(7) ? null : cursor.getString(7), // groupClientId
                cursor.isNull(8) ? null : cursor.getString(8), // innerCode
                cursor.isNull(9) ? null : cursor.getString(9), // type
                cursor.isNull(10) ? null : cursor.getString(10), // funItem
                cursor.isNull(11) ? null : cursor.getString(11), // modelCode
                cursor.isNull(12) ? null : cursor.getString(12), // monitorItemType
                cursor.isNull(13) ? null : cursor.getShort(13) != 0 // local
        );
        return entity;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final void readEntity(Cursor cursor, Route entity, int offset) {
        // Refreshes every field of an existing Route in place, id included, from the same columns
        // as the constructor path.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.clientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.name = cursor.isNull(2) ? null : cursor.getString(2);
        entity.cjr = cursor.isNull(3) ? null : cursor.getString(3);
        entity.cjsj = cursor.isNull(4) ? null : new Date(cursor.getLong(4));
        entity.xh = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.parentClientId = cursor.isNull(6) ? null : cursor.getString(6);
        entity.groupClientId = cursor.isNull(7) ? null : cursor.getString(7);
        entity.innerCode = cursor.isNull(8) ? null : cursor.getString(8);
        entity.type = cursor.isNull(9) ? null : cursor.getString(9);
        entity.funItem = cursor.isNull(10) ? null : cursor.getString(10);
        entity.modelCode = cursor.isNull(11) ? null : cursor.getString(11);
        entity.monitorItemType = cursor.isNull(12) ? null : cursor.getString(12);
        // Decodes LOCAL exactly as the constructor path does: NULL gives null, 0 gives false, and
        // any other number gives true.
        entity.local = cursor.isNull(13) ? null : cursor.getShort(13) != 0;
    }

    @Override
    public final Long getKey(Route entity) {
        // A null entity yields a null key, whereas hasKey would throw for it.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Stores rowId as the entity's id and returns it boxed. After this call, hasKey reports
     * true.
     */
    @Override
    public final Long updateKeyAfterInsert(Route entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final boolean hasKey(Route entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
