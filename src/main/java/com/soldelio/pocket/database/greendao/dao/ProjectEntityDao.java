/*
 * Persists ProjectEntity records in the PROJECT_ENTITY table: keys, names and codes for a project,
 * its monitor and project types, owner type, team and organization, plus two flags, a JSON text
 * column and a change number. Every method walks the same 22 columns in one fixed order, so
 * property ordinal n is cursor column n and statement parameter n+1, and _id is always column 0.
 * AbstractDao binds entities through bindValues on insert and update, copies the new row id back
 * with updateKeyAfterInsert, and rebuilds objects from query cursors with readEntity. Fields use
 * nullable wrapper types, and a null field becomes SQL NULL and comes back as null.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.ProjectEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT_ENTITY".
 */
public class ProjectEntityDao extends AbstractDao<ProjectEntity, Long> {

    /**
     * Must match the literal table name in createTable and dropTable, which spell it out instead
     * of using this constant.
     */
    public static final String TABLENAME = "PROJECT_ENTITY";

    /**
     * Properties of entity ProjectEntity, one per table column.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; query conditions built from these use the column name, while the ordinal is the
         * column index readEntity reads.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property projectKey = new Property(1, String.class, "projectKey", false, "PROJECT_KEY");
        public final static Property projectName = new Property(2, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property clientId = new Property(3, String.class, "clientId", false, "CLIENT_ID");
        public final static Property projectCode = new Property(4, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property projectDesc = new Property(5, String.class, "projectDesc", false, "PROJECT_DESC");
        /**
         * projectOrder is an Integer widened to a long when bound and read back with getInt.
         */
        public final static Property projectOrder = new Property(6, Integer.class, "projectOrder", false, "PROJECT_ORDER");
        /**
         * projectDate holds epoch milliseconds in an INTEGER column.
         */
        public final static Property projectDate = new Property(7, java.util.Date.class, "projectDate", false, "PROJECT_DATE");
        public final static Property monitorType = new Property(8, String.class, "monitorType", false, "MONITOR_TYPE");
        public final static Property monitorTypeName = new Property(9, String.class, "monitorTypeName", false, "MONITOR_TYPE_NAME");
        public final static Property projectType = new Property(10, String.class, "projectType", false, "PROJECT_TYPE");
        public final static Property projectTypeName = new Property(11, String.class, "projectTypeName", false, "PROJECT_TYPE_NAME");
        public final static Property ownerType = new Property(12, String.class, "ownerType", false, "OWNER_TYPE");
        /**
         * Both Boolean properties are stored as INTEGER 1 or 0, since SQLite has no boolean column
         * type.
         */
        public final static Property enabled = new Property(13, Boolean.class, "enabled", false, "ENABLED");
        public final static Property isPrivate = new Property(14, Boolean.class, "isPrivate", false, "IS_PRIVATE");
        /**
         * jsonString is kept as plain TEXT; nothing in this class parses it.
         */
        public final static Property jsonString = new Property(15, String.class, "jsonString", false, "JSON_STRING");
        public final static Property userName = new Property(16, String.class, "userName", false, "USER_NAME");
        public final static Property teamId = new Property(17, String.class, "teamId", false, "TEAM_ID");
        public final static Property teamName = new Property(18, String.class, "teamName", false, "TEAM_NAME");
        public final static Property orgId = new Property(19, String.class, "orgId", false, "ORG_ID");
        public final static Property orgName = new Property(20, String.class, "orgName", false, "ORG_NAME");
        /**
         * changeNo is a Long, bound and read as a 64-bit integer with no narrowing.
         */
        public final static Property changeNo = new Property(21, Long.class, "changeNo", false, "CHANGE_NO");
    }


    /**
     * Hands the config, which carries the database and table metadata, and the session to
     * AbstractDao.
     */
    public ProjectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so the plain CREATE TABLE makes execSQL
        // fail if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the cursor indexes readEntity reads, so a new column has to
        // appear at the matching position in every bind and read method as well; _id as INTEGER
        // PRIMARY KEY aliases SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_KEY\" TEXT," + // 1: projectKey
                "\"PROJECT_NAME\" TEXT," + // 2: projectName
                "\"CLIENT_ID\" TEXT," + // 3: clientId
                "\"PROJECT_CODE\" TEXT," + // 4: projectCode
                "\"PROJECT_DESC\" TEXT," + // 5: projectDesc
                "\"PROJECT_ORDER\" INTEGER," + // 6: projectOrder
                "\"PROJECT_DATE\" INTEGER," + // 7: projectDate
                "\"MONITOR_TYPE\" TEXT," + // 8: monitorType
                "\"MONITOR_TYPE_NAME\" TEXT," + // 9: monitorTypeName
                "\"PROJECT_TYPE\" TEXT," + // 10: projectType
                "\"PROJECT_TYPE_NAME\" TEXT," + // 11: projectTypeName
                "\"OWNER_TYPE\" TEXT," + // 12: ownerType
                "\"ENABLED\" INTEGER," + // 13: enabled
                "\"IS_PRIVATE\" INTEGER," + // 14: isPrivate
                "\"JSON_STRING\" TEXT," + // 15: jsonString
                "\"USER_NAME\" TEXT," + // 16: userName
                "\"TEAM_ID\" TEXT," + // 17: teamId
                "\"TEAM_NAME\" TEXT," + // 18: teamName
                "\"ORG_ID\" TEXT," + // 19: orgId
                "\"ORG_NAME\" TEXT," + // 20: orgName
                "\"CHANGE_NO\" INTEGER);"); // 21: changeNo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field to parameter ordinal+1; for example orgName, ordinal 20, goes to
     * parameter 21 and changeNo, ordinal 21, to parameter 22. clearBindings runs first so a
     * skipped null field is bound as NULL rather than keeping a value from a previous entity.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ProjectEntity entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectKey = entity.projectKey;
        if (projectKey != null) {
            stmt.bindString(2, projectKey);
        }

        String projectName = entity.projectName;
        if (projectName != null) {
            stmt.bindString(3, projectName);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(4, clientId);
        }

        String projectCode = entity.projectCode;
        if (projectCode != null) {
            stmt.bindString(5, projectCode);
        }

        String projectDesc = entity.projectDesc;
        if (projectDesc != null) {
            stmt.bindString(6, projectDesc);
        }

        Integer projectOrder = entity.projectOrder;
        if (projectOrder != null) {
            // bindLong widens the Integer, so an order of 3 is stored as 3L.
            stmt.bindLong(7, projectOrder);
        }

        java.util.Date projectDate = entity.projectDate;
        if (projectDate != null) {
            // Stores the date as milliseconds since the epoch; readEntity restores it with new
            // Date(long), so the value round-trips to the millisecond.
            stmt.bindLong(8, projectDate.getTime());
        }

        String monitorType = entity.monitorType;
        if (monitorType != null) {
            stmt.bindString(9, monitorType);
        }

        String monitorTypeName = entity.monitorTypeName;
        if (monitorTypeName != null) {
            stmt.bindString(10, monitorTypeName);
        }

        String projectType = entity.projectType;
        if (projectType != null) {
            stmt.bindString(11, projectType);
        }

        String projectTypeName = entity.projectTypeName;
        if (projectTypeName != null) {
            stmt.bindString(12, projectTypeName);
        }

        String ownerType = entity.ownerType;
        if (ownerType != null) {
            stmt.bindString(13, ownerType);
        }

        Boolean enabled = entity.enabled;
        if (enabled != null) {
            // true is written as 1 and false as 0; readEntity maps any non-zero value back to
            // true.
            stmt.bindLong(14, enabled ? 1L : 0L);
        }

        Boolean isPrivate = entity.isPrivate;
        if (isPrivate != null) {
            stmt.bindLong(15, isPrivate ? 1L : 0L);
        }

        String jsonString = entity.jsonString;
        if (jsonString != null) {
            stmt.bindString(16, jsonString);
        }

        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(17, userName);
        }

        String teamId = entity.teamId;
        if (teamId != null) {
            stmt.bindString(18, teamId);
        }

        String teamName = entity.teamName;
        if (teamName != null) {
            stmt.bindString(19, teamName);
        }

        String orgId = entity.orgId;
        if (orgId != null) {
            stmt.bindString(20, orgId);
        }

        String orgName = entity.orgName;
        if (orgName != null) {
            stmt.bindString(21, orgName);
        }

        Long changeNo = entity.changeNo;
        if (changeNo != null) {
            // changeNo is the last parameter, 22, matching the 22 columns in createTable.
            stmt.bindLong(22, changeNo);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; the parameter
     * numbers in both must stay identical, or inserts through one path would put values in the
     * wrong columns.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ProjectEntity entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectKey = entity.projectKey;
        if (projectKey != null) {
            stmt.bindString(2, projectKey);
        }

        String projectName = entity.projectName;
        if (projectName != null) {
            stmt.bindString(3, projectName);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(4, clientId);
        }

        String projectCode = entity.projectCode;
        if (projectCode != null) {
            stmt.bindString(5, projectCode);
        }

        String projectDesc = entity.projectDesc;
        if (projectDesc != null) {
            stmt.bindString(6, projectDesc);
        }

        Integer projectOrder = entity.projectOrder;
        if (projectOrder != null) {
            stmt.bindLong(7, projectOrder);
        }

        java.util.Date projectDate = entity.projectDate;
        if (projectDate != null) {
            stmt.bindLong(8, projectDate.getTime());
        }

        String monitorType = entity.monitorType;
        if (monitorType != null) {
            stmt.bindString(9, monitorType);
        }

        String monitorTypeName = entity.monitorTypeName;
        if (monitorTypeName != null) {
            stmt.bindString(10, monitorTypeName);
        }

        String projectType = entity.projectType;
        if (projectType != null) {
            stmt.bindString(11, projectType);
        }

        String projectTypeName = entity.projectTypeName;
        if (projectTypeName != null) {
            stmt.bindString(12, projectTypeName);
        }

        String ownerType = entity.ownerType;
        if (ownerType != null) {
            stmt.bindString(13, ownerType);
        }

        Boolean enabled = entity.enabled;
        if (enabled != null) {
            stmt.bindLong(14, enabled ? 1L : 0L);
        }

        Boolean isPrivate = entity.isPrivate;
        if (isPrivate != null) {
            stmt.bindLong(15, isPrivate ? 1L : 0L);
        }

        String jsonString = entity.jsonString;
        if (jsonString != null) {
            stmt.bindString(16, jsonString);
        }

        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(17, userName);
        }

        String teamId = entity.teamId;
        if (teamId != null) {
            stmt.bindString(18, teamId);
        }

        String teamName = entity.teamName;
        if (teamName != null) {
            stmt.bindString(19, teamName);
        }

        String orgId = entity.orgId;
        if (orgId != null) {
            stmt.bindString(20, orgId);
        }

        String orgName = entity.orgName;
        if (orgName != null) {
            stmt.bindString(21, orgName);
        }

        Long changeNo = entity.changeNo;
        if (changeNo != null) {
            stmt.bindLong(22, changeNo);
        }
    }

    /**
     * Null-tolerant: a null entity and an entity that was never inserted both give null.
     */
    @Override
    public final Long getKey(ProjectEntity entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Dereferences the entity, so it must not be null; returns true once id holds a value, for
     * example after updateKeyAfterInsert.
     */
    @Override
    public final boolean hasKey(ProjectEntity entity) {
        return entity.id != null;
    }

    /**
     * Builds a new entity from fixed columns 0 to 21 without adding offset, so the cursor's first
     * 22 columns must be this table's in schema order; the constructor's parameter order must
     * match that order.
     */
    @Override
    public final ProjectEntity readEntity(Cursor cursor, int offset) {
        ProjectEntity entity = new ProjectEntity(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // projectKey
                cursor.isNull(2) ? null : cursor.getString(2), // projectName
                cursor.isNull(3) ? null : cursor.getString(3), // clientId
                cursor.isNull(4) ? null : cursor.getString(4), // projectCode
                cursor.isNull(5) ? null : cursor.getString(5), // projectDesc
                cursor.isNull(6) ? null : cursor.getInt(6), // projectOrder
                cursor.isNull(7) ? null : new java.util.Date(cursor.getLong(7)), // projectDate
                cursor.isNull(8) ? null : cursor.getString(8), // monitorType
                cursor.isNull(9) ? null : cursor.getString(9), // monitorTypeName
                cursor.isNull(10) ? null : cursor.getString(10), // projectType
                cursor.isNull(11) ? null : cursor.getString(11), // projectTypeName
                cursor.isNull(12) ? null : cursor.getString(12), // ownerType
                cursor.isNull(13) ? null : cursor.getShort(13) != 0, // enabled
                cursor.isNull(14) ? null : cursor.getShort(14) != 0, // isPrivate
                cursor.isNull(15) ? null : cursor.getString(15), // jsonString
                cursor.isNull(16) ? null : cursor.getString(16), // userName
                cursor.isNull(17) ? null : cursor.getString(17), // teamId
                cursor.isNull(18) ? null : cursor.getString(18), // teamName
                cursor.isNull(19) ? null : cursor.getString(19), // orgId
                cursor.isNull(20) ? null : cursor.getString(20), // orgName
                cursor.isNull(21) ? null : cursor.getLong(21) // changeNo
        );
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, ProjectEntity entity, int offset) {
        // Every field, id included, is overwritten from the current row; a NULL column sets the
        // field to null rather than keeping its previous value.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.projectKey = cursor.isNull(1) ? null : cursor.getString(1);
        entity.projectName = cursor.isNull(2) ? null : cursor.getString(2);
        entity.clientId = cursor.isNull(3) ? null : cursor.getString(3);
        entity.projectCode = cursor.isNull(4) ? null : cursor.getString(4);
        entity.projectDesc = cursor.isNull(5) ? null : cursor.getString(5);
        // getInt reads the INTEGER column back into the Integer field, the inverse of the bindLong
        // widening in bindValues.
        entity.projectOrder = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.projectDate = cursor.isNull(7) ? null : new java.util.Date(cursor.getLong(7));
        entity.monitorType = cursor.isNull(8) ? null : cursor.getString(8);
        entity.monitorTypeName = cursor.isNull(9) ? null : cursor.getString(9);
        entity.projectType = cursor.isNull(10) ? null : cursor.getString(10);
        entity.projectTypeName = cursor.isNull(11) ? null : cursor.getString(11);
        entity.ownerType = cursor.isNull(12) ? null : cursor.getString(12);
        // Decodes the stored integer as getShort != 0, so 0 gives false and 1, or any other
        // non-zero value, gives true.
        entity.enabled = cursor.isNull(13) ? null : cursor.getShort(13) != 0;
        entity.isPrivate = cursor.isNull(14) ? null : cursor.getShort(14) != 0;
        entity.jsonString = cursor.isNull(15) ? null : cursor.getString(15);
        entity.userName = cursor.isNull(16) ? null : cursor.getString(16);
        entity.teamId = cursor.isNull(17) ? null : cursor.getString(17);
        entity.teamName = cursor.isNull(18) ? null : cursor.getString(18);
        entity.orgId = cursor.isNull(19) ? null : cursor.getString(19);
        entity.orgName = cursor.isNull(20) ? null : cursor.getString(20);
        entity.changeNo = cursor.isNull(21) ? null : cursor.getLong(21);
    }

    /**
     * Writes the row id SQLite assigned back into the entity and returns it, so an entity inserted
     * with a null id afterwards carries its key.
     */
    @Override
    public final Long updateKeyAfterInsert(ProjectEntity entity, long rowId) {
        entity.id = rowId;
        return entity.id;
    }

    /**
     * Reads the key from column 0, matching the _id position in Properties and createTable.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }


    /**
     * Reports the entity as mutable, which the in-place readEntity and updateKeyAfterInsert rely
     * on since they assign its fields directly.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
