/*
 * Maps SurveyTask objects to the SURVEY_TASK table: an INTEGER _id key plus fourteen nullable
 * columns holding text ids and names, an INTEGER creation time and an INTEGER sort value.
 * bindValues copies each non-null field into the statement parameter one past its column ordinal,
 * and the two readEntity methods copy cursor columns back by the same ordinals, turning NULL into
 * a null field. The creation time is stored as epoch milliseconds from Date.getTime and rebuilt
 * with new Date on read. An insert yields the rowid, which updateKeyAfterInsert writes into
 * entity.id.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.SurveyTask;

import org.greenrobot.greendao.database.DatabaseStatement;

public class SurveyTaskDao extends org.greenrobot.greendao.AbstractDao<SurveyTask, Long> {

    /**
     * Also spelled out literally in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "SURVEY_TASK";

    /**
     * Ordinals 0 to 14 line up with the column order in createTable and with the cursor indexes in
     * readEntity.
     */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property TaskClientId = new org.greenrobot.greendao.Property(1, String.class, "taskClientId", false, "TASK_CLIENT_ID");
        public final static org.greenrobot.greendao.Property TaskName = new org.greenrobot.greendao.Property(2, String.class, "taskName", false, "TASK_NAME");
        public final static org.greenrobot.greendao.Property TaskCatalogClientId = new org.greenrobot.greendao.Property(3, String.class, "taskCatalogClientId", false, "TASK_CATALOG_CLIENT_ID");
        public final static org.greenrobot.greendao.Property TaskCatalogName = new org.greenrobot.greendao.Property(4, String.class, "taskCatalogName", false, "TASK_CATALOG_NAME");
        public final static org.greenrobot.greendao.Property TaskRouteClientId = new org.greenrobot.greendao.Property(5, String.class, "taskRouteClientId", false, "TASK_ROUTE_CLIENT_ID");
        public final static org.greenrobot.greendao.Property TaskRouteName = new org.greenrobot.greendao.Property(6, String.class, "taskRouteName", false, "TASK_ROUTE_NAME");
        public final static org.greenrobot.greendao.Property OrgClientId = new org.greenrobot.greendao.Property(7, String.class, "orgClientId", false, "ORG_CLIENT_ID");
        public final static org.greenrobot.greendao.Property OrgName = new org.greenrobot.greendao.Property(8, String.class, "orgName", false, "ORG_NAME");
        public final static org.greenrobot.greendao.Property LoginUserName = new org.greenrobot.greendao.Property(9, String.class, "loginUserName", false, "LOGIN_USER_NAME");
        /**
         * The Java field is createTime, but the property name and column are cjsj and CJSJ; the
         * Property's type is Date while the column stores a long.
         */
        public final static org.greenrobot.greendao.Property CreateTime = new org.greenrobot.greendao.Property(10, java.util.Date.class, "cjsj", false, "CJSJ");
        /**
         * Property name xh and column XH back the entity field sortOrder, an Integer stored as
         * INTEGER.
         */
        public final static org.greenrobot.greendao.Property SortOrder = new org.greenrobot.greendao.Property(11, Integer.class, "xh", false, "XH");
        public final static org.greenrobot.greendao.Property InnerCode = new org.greenrobot.greendao.Property(12, String.class, "innerCode", false, "INNER_CODE");
        public final static org.greenrobot.greendao.Property ParentClientId = new org.greenrobot.greendao.Property(13, String.class, "parentClientId", false, "PARENT_CLIENT_ID");
        public final static org.greenrobot.greendao.Property GroupClientId = new org.greenrobot.greendao.Property(14, String.class, "groupClientId", false, "GROUP_CLIENT_ID");
    }

    public SurveyTaskDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // DaoMaster.onCreate passes false, so the CREATE fails on a database that already has
        // SURVEY_TASK.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id carries a constraint; every other column accepts NULL, which is why each bind
        // below can skip a null field instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"SURVEY_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_CLIENT_ID\" TEXT," + // 1: taskClientId
                "\"TASK_NAME\" TEXT," + // 2: taskName
                "\"TASK_CATALOG_CLIENT_ID\" TEXT," + // 3: taskCatalogClientId
                "\"TASK_CATALOG_NAME\" TEXT," + // 4: taskCatalogName
                "\"TASK_ROUTE_CLIENT_ID\" TEXT," + // 5: taskRouteClientId
                "\"TASK_ROUTE_NAME\" TEXT," + // 6: taskRouteName
                "\"ORG_CLIENT_ID\" TEXT," + // 7: orgClientId
                "\"ORG_NAME\" TEXT," + // 8: orgName
                "\"LOGIN_USER_NAME\" TEXT," + // 9: loginUserName
                "\"CJSJ\" INTEGER," + // 10: createTime
                "\"XH\" INTEGER," + // 11: sortOrder
                "\"INNER_CODE\" TEXT," + // 12: innerCode
                "\"PARENT_CLIENT_ID\" TEXT," + // 13: parentClientId
                "\"GROUP_CLIENT_ID\" TEXT);"); // 14: groupClientId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true the drop is a no-op on a missing table; with false it throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURVEY_TASK\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's columns to an Android statement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SurveyTask entity) {
        // Clears earlier values so that a null field in this entity lands as NULL instead of
        // inheriting the last value bound on a reused statement.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Without an id the parameter stays NULL and SQLite picks the next rowid.
            stmt.bindLong(1, id);
        }

        String taskClientId = entity.taskClientId;
        if (taskClientId != null) {
            stmt.bindString(2, taskClientId);
        }

        String taskName = entity.taskName;
        if (taskName != null) {
            stmt.bindString(3, taskName);
        }

        String taskCatalogClientId = entity.taskCatalogClientId;
        if (taskCatalogClientId != null) {
            stmt.bindString(4, taskCatalogClientId);
        }

        String taskCatalogName = entity.taskCatalogName;
        if (taskCatalogName != null) {
            stmt.bindString(5, taskCatalogName);
        }

        String taskRouteClientId = entity.taskRouteClientId;
        if (taskRouteClientId != null) {
            stmt.bindString(6, taskRouteClientId);
        }

        String taskRouteName = entity.taskRouteName;
        if (taskRouteName != null) {
            stmt.bindString(7, taskRouteName);
        }

        String orgClientId = entity.orgClientId;
        if (orgClientId != null) {
            stmt.bindString(8, orgClientId);
        }

        String orgName = entity.orgName;
        if (orgName != null) {
            stmt.bindString(9, orgName);
        }

        String loginUserName = entity.loginUserName;
        if (loginUserName != null) {
            stmt.bindString(10, loginUserName);
        }

        // A Date becomes its millisecond count: one second past the epoch is bound as 1000, and
        // readEntity rebuilds it with new Date(1000).
        java.util.Date createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindLong(11, createTime.getTime());
        }

        Integer sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(12, sortOrder);
        }

        String innerCode = entity.innerCode;
        if (innerCode != null) {
            stmt.bindString(13, innerCode);
        }

        String parentClientId = entity.parentClientId;
        if (parentClientId != null) {
            stmt.bindString(14, parentClientId);
        }

        String groupClientId = entity.groupClientId;
        if (groupClientId != null) {
            // Parameter 15 is the last, for column ordinal 14; nothing is bound after it.
            stmt.bindString(15, groupClientId);
        }
    }

    /**
     * Binds the entity's columns to a database statement.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SurveyTask entity) {
        // Same order and null checks as the SQLiteStatement overload; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskClientId = entity.taskClientId;
        if (taskClientId != null) {
            stmt.bindString(2, taskClientId);
        }

        String taskName = entity.taskName;
        if (taskName != null) {
            stmt.bindString(3, taskName);
        }

        String taskCatalogClientId = entity.taskCatalogClientId;
        if (taskCatalogClientId != null) {
            stmt.bindString(4, taskCatalogClientId);
        }

        String taskCatalogName = entity.taskCatalogName;
        if (taskCatalogName != null) {
            stmt.bindString(5, taskCatalogName);
        }

        String taskRouteClientId = entity.taskRouteClientId;
        if (taskRouteClientId != null) {
            stmt.bindString(6, taskRouteClientId);
        }

        String taskRouteName = entity.taskRouteName;
        if (taskRouteName != null) {
            stmt.bindString(7, taskRouteName);
        }

        String orgClientId = entity.orgClientId;
        if (orgClientId != null) {
            stmt.bindString(8, orgClientId);
        }

        String orgName = entity.orgName;
        if (orgName != null) {
            stmt.bindString(9, orgName);
        }

        String loginUserName = entity.loginUserName;
        if (loginUserName != null) {
            stmt.bindString(10, loginUserName);
        }

        java.util.Date createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindLong(11, createTime.getTime());
        }

        Integer sortOrder = entity.sortOrder;
        if (sortOrder != null) {
            stmt.bindLong(12, sortOrder);
        }

        String innerCode = entity.innerCode;
        if (innerCode != null) {
            stmt.bindString(13, innerCode);
        }

        String parentClientId = entity.parentClientId;
        if (parentClientId != null) {
            stmt.bindString(14, parentClientId);
        }

        String groupClientId = entity.groupClientId;
        if (groupClientId != null) {
            stmt.bindString(15, groupClientId);
        }
    }

    /**
     * Reads the primary key from the cursor.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is the _id value at cursor index 0, or null if that column is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    /**
     * Creates a new entity from the cursor.
     */
    @Override
    public final SurveyTask readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 14, so the constructor's parameter order must match;
        // swapping two String columns would still compile and would quietly mix their values.
        SurveyTask entity = new SurveyTask(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // taskClientId
                cursor.isNull(2) ? null : cursor.getString(2), // taskName
                cursor.isNull(3) ? null : cursor.getString(3), // taskCatalogClientId
                cursor.isNull(4) ? null : cursor.getString(4), // taskCatalogName
                cursor.isNull(5) ? null : cursor.getString(5), // taskRouteClientId
                cursor.isNull(6) ? null : cursor.getString(6), // taskRouteName
                cursor.isNull(7) ? null : cursor.getString(7), // orgClientId
                cursor.isNull(8) ? null : cursor.getString(8), // orgName
                cursor.isNull(9) ? null : cursor.getString(9), // loginUserName
                cursor.isNull(10) ? null : new java.util.Date(cursor.getLong(10)), // createTime
                cursor.isNull(11) ? null : cursor.getInt(11), // sortOrder
                cursor.isNull(12) ? null : cursor.getString(12), // innerCode
                cursor.isNull(13) ? null : cursor.getString(13), // parentClientId
                cursor.isNull(14) ? null : cursor.getString(14) // groupClientId
        );
        return entity;
    }

    /**
     * Reads the cursor into an existing entity.
     */
    @Override
    public final void readEntity(Cursor cursor, SurveyTask entity, int offset) {
        // Refills an existing object field by field, setting null for each NULL column, so nothing
        // from its earlier state survives.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.taskClientId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.taskName = cursor.isNull(2) ? null : cursor.getString(2);
        entity.taskCatalogClientId = cursor.isNull(3) ? null : cursor.getString(3);
        entity.taskCatalogName = cursor.isNull(4) ? null : cursor.getString(4);
        entity.taskRouteClientId = cursor.isNull(5) ? null : cursor.getString(5);
        entity.taskRouteName = cursor.isNull(6) ? null : cursor.getString(6);
        entity.orgClientId = cursor.isNull(7) ? null : cursor.getString(7);
        entity.orgName = cursor.isNull(8) ? null : cursor.getString(8);
        entity.loginUserName = cursor.isNull(9) ? null : cursor.getString(9);
        // A NULL CJSJ gives a null createTime rather than a Date at the epoch.
        entity.createTime = cursor.isNull(10) ? null : new java.util.Date(cursor.getLong(10));
        entity.sortOrder = cursor.isNull(11) ? null : cursor.getInt(11);
        entity.innerCode = cursor.isNull(12) ? null : cursor.getString(12);
        entity.parentClientId = cursor.isNull(13) ? null : cursor.getString(13);
        entity.groupClientId = cursor.isNull(14) ? null : cursor.getString(14);
    }

    /**
     * Stores the row id assigned on insert as the entity's key.
     */
    @Override
    public final Long updateKeyAfterInsert(SurveyTask entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid is the assigned value, or the id already bound if
        // one was set; storing it makes getKey and hasKey reflect the saved row.
        entity.id = rowId;
        return rowId;
    }

    /**
     * Returns the entity's key, or null for a null entity.
     */
    @Override
    public final Long getKey(SurveyTask entity) {
        // Accepts null, unlike hasKey, which dereferences its argument.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Whether the entity has a key.
     */
    @Override
    public final boolean hasKey(SurveyTask entity) {
        // Throws NullPointerException for a null entity; a non-null entity reports true once
        // insert has set its id.
        return entity.id != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
