/*
 * Converts Repo objects to and from rows of the REPOS table for greenDAO's AbstractDao. bindValues
 * copies the twelve fields into statement slots. readEntity copies cursor columns back, either
 * into a new Repo or into an existing one, and readKey pulls out only the id. Every cursor read
 * adds the caller's offset, so the Repo columns may begin at any position the caller names. Once
 * an insert returns, updateKeyAfterInsert writes the row id into the entity, where getKey and
 * hasKey report it.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.Repo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * Maps Repo to the REPOS table. Ordinal n in Properties is CREATE TABLE column n, cursor index offset + n
 * and bind slot n+1, so mirrorUrl is column 11 and slot 12.
 */
public class ReposDao extends org.greenrobot.greendao.AbstractDao<Repo, Long> {

    /**
     * This must match the quoted table name that createTable and dropTable spell out; all three
     * change together.
     */
    public static final String TABLENAME = "REPOS";

    /**
     * Properties of entity Repo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id maps to the _id column rather than ID, and it is the only property flagged as the
         * primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property repoId = new Property(1, Long.class, "repoId", false, "REPO_ID");
        public final static Property orgIdd = new Property(2, Long.class, "orgIdd", false, "ORG_IDD");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        /**
         * ownerId, isPrivate, fork, forks, watchers and hasIssues are Integer. They are bound with
         * bindLong, which widens without loss, and read back with getInt. isPrivate, fork and
         * hasIssues stay plain integers, so no true/false conversion happens in this class.
         */
        public final static Property ownerId = new Property(4, Integer.class, "ownerId", false, "OWNER_ID");
        public final static Property isPrivate = new Property(5, Integer.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property fork = new Property(6, Integer.class, "fork", false, "FORK");
        public final static Property description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property forks = new Property(8, Integer.class, "forks", false, "FORKS");
        public final static Property watchers = new Property(9, Integer.class, "watchers", false, "WATCHERS");
        public final static Property hasIssues = new Property(10, Integer.class, "hasIssues", false, "HAS_ISSUES");
        public final static Property mirrorUrl = new Property(11, String.class, "mirrorUrl", false, "MIRROR_URL");
    }

    public ReposDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, an existing REPOS table is left untouched. With false, SQLite raises
     * an error if the table already exists.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so an insert with no id bound gets a new
        // value from SQLite. That value is what updateKeyAfterInsert stores.
        db.execSQL("CREATE TABLE " + constraint + "\"REPOS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REPO_ID\" INTEGER," + // 1: repoId
                "\"ORG_IDD\" INTEGER," + // 2: orgIdd
                "\"NAME\" TEXT," + // 3: name
                "\"OWNER_ID\" INTEGER," + // 4: ownerId
                "\"IS_PRIVATE\" INTEGER," + // 5: isPrivate
                "\"FORK\" INTEGER," + // 6: fork
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"FORKS\" INTEGER," + // 8: forks
                "\"WATCHERS\" INTEGER," + // 9: watchers
                "\"HAS_ISSUES\" INTEGER," + // 10: hasIssues
                "\"MIRROR_URL\" TEXT);"); // 11: mirrorUrl
    }

    /**
     * With ifExists true, a missing table is not an error. Either way, every stored Repo row is
     * removed.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPOS\"";
        db.execSQL(sql);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final void bindValues(SQLiteStatement stmt, Repo entity) {
        // Clearing first makes every field that stays unbound below go in as NULL. Without it, a
        // null field would inherit the value bound by an earlier call on the same statement.
        stmt.clearBindings();

        // A null id is left unbound, which lets SQLite assign the row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long repoId = entity.repoId;
        if (repoId != null) {
            stmt.bindLong(2, repoId);
        }

        Long orgIdd = entity.orgIdd;
        if (orgIdd != null) {
            stmt.bindLong(3, orgIdd);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(5, ownerId);
        }

        Integer isPrivate = entity.isPrivate;
        if (isPrivate != null) {
            stmt.bindLong(6, isPrivate);
        }

        Integer fork = entity.fork;
        if (fork != null) {
            stmt.bindLong(7, fork);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(8, description);
        }

        Integer forks = entity.forks;
        if (forks != null) {
            stmt.bindLong(9, forks);
        }

        Integer watchers = entity.watchers;
        if (watchers != null) {
            stmt.bindLong(10, watchers);
        }

        Integer hasIssues = entity.hasIssues;
        if (hasIssues != null) {
            stmt.bindLong(11, hasIssues);
        }

        String mirrorUrl = entity.mirrorUrl;
        if (mirrorUrl != null) {
            stmt.bindString(12, mirrorUrl);
        }
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final void bindValues(DatabaseStatement stmt, Repo entity) {
        // This must bind the same values to the same slots as the SQLiteStatement overload.
        // longValue() and intValue() only unbox, so the numbers written are identical.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        Long repoId = entity.repoId;
        if (repoId != null) {
            stmt.bindLong(2, repoId.longValue());
        }

        Long orgIdd = entity.orgIdd;
        if (orgIdd != null) {
            stmt.bindLong(3, orgIdd.longValue());
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(5, ownerId.intValue());
        }

        Integer isPrivate = entity.isPrivate;
        if (isPrivate != null) {
            stmt.bindLong(6, isPrivate.intValue());
        }

        Integer fork = entity.fork;
        if (fork != null) {
            stmt.bindLong(7, fork.intValue());
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(8, description);
        }

        Integer forks = entity.forks;
        if (forks != null) {
            stmt.bindLong(9, forks.intValue());
        }

        Integer watchers = entity.watchers;
        if (watchers != null) {
            stmt.bindLong(10, watchers.intValue());
        }

        Integer hasIssues = entity.hasIssues;
        if (hasIssues != null) {
            stmt.bindLong(11, hasIssues.intValue());
        }

        String mirrorUrl = entity.mirrorUrl;
        if (mirrorUrl != null) {
            stmt.bindString(12, mirrorUrl);
        }
    }

    /**
     * Reads only the key, from column offset. A NULL there gives null, not 0.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final Repo readEntity(Cursor cursor, int offset) {
        // Reads offset + 0 through offset + 11 in the constructor's parameter order. For example,
        // with offset 3, name comes from cursor column 6 and mirrorUrl from column 14. Each NULL
        // column becomes null, never 0.
        Repo entity = new Repo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // repoId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // orgIdd
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ownerId
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isPrivate
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // fork
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // forks
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // watchers
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // hasIssues
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // mirrorUrl
        );
        return entity;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final void readEntity(Cursor cursor, Repo entity, int offset) {
        // Refreshes all twelve fields of an existing Repo from the same columns the constructor
        // path uses, so the two readers must change together.
        entity.id = (cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.repoId = (cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.orgIdd = (cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.name = (cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A NULL gives null rather than 0, which keeps an unset count distinguishable from a count
        // of zero.
        entity.ownerId = (cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.isPrivate = (cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.fork = (cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.description = (cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.forks = (cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.watchers = (cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.hasIssues = (cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.mirrorUrl = (cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final Long getKey(Repo entity) {
        // A null entity yields a null key instead of throwing.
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
    @SuppressWarnings("NullableProblems")
    public final Long updateKeyAfterInsert(Repo entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final boolean hasKey(Repo entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
