/*
 * Maps PropertyKeyValueItem objects to rows of the PROPERTY_KEY_VALUE_ITEM table for greenDAO's
 * AbstractDao, which calls these methods. Writes go from entity to statement through bindValues,
 * which fills ten slots in column order. Reads go from cursor to entity through readEntity, which
 * either builds a new object or overwrites an existing one. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, where getKey and hasKey find it. The Properties ordinals,
 * the createTable column list, the bind slots and the cursor indices all hard-code the same order,
 * so a change to one must be made in all of them.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class PropertyKeyValueItemDao extends org.greenrobot.greendao.AbstractDao<PropertyKeyValueItem, Long> {

    /**
     * This is the same name that createTable and dropTable spell out literally, so renaming the
     * table means editing all three places.
     */
    public static final String TABLENAME = "PROPERTY_KEY_VALUE_ITEM";

    /**
     * Properties of entity PropertyKeyValueItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties implements Aliases {
        /**
         * Only id is flagged as the primary key (fourth argument true), and it maps to _id rather
         * than ID. Ordinals 0 to 9 are the column positions that every other method here relies
         * on.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property propertyKey = new Property(2, String.class, "propertyKey", false, "PROPERTY_KEY");
        public final static Property propertyKeyName = new Property(3, String.class, "propertyKeyName", false, "PROPERTY_KEY_NAME");
        public final static Property propertyValue = new Property(4, String.class, "propertyValue", false, "PROPERTY_VALUE");
        public final static Property propertyValueName = new Property(5, String.class, "propertyValueName", false, "PROPERTY_VALUE_NAME");
        public final static Property memo = new Property(6, String.class, "memo", false, "MEMO");
        /**
         * createDate is declared as a Date, but its column is INTEGER, so the value travels as
         * milliseconds since the epoch.
         */
        public final static Property createDate = new Property(7, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property catalog = new Property(8, String.class, "catalog", false, "CATALOG");
        public final static Property routeDataRoundClientId = new Property(9, String.class, "routeDataRoundClientId", false, "ROUTE_DATA_ROUND_CLIENT_ID");
    }

    /**
     * The other names callers use for these columns, the same Property objects. They stand outside
     * Properties, whose own fields greenDAO reads as the column list.
     */
    public interface Aliases {
        /**
         * Because Properties implements Aliases, Properties.RouteDataRoundClientId and
         * Properties.routeDataRoundClientId reach the same Property object. Queries built with
         * either name therefore match the ROUTE_DATA_ROUND_CLIENT_ID column.
         */
        Property RouteDataRoundClientId = Properties.routeDataRoundClientId;
    }

    public PropertyKeyValueItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the SQL becomes CREATE TABLE IF NOT EXISTS and does nothing when the
     * table is already there. With false, SQLite raises an error in that case.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id. An insert that leaves it
        // NULL gets a fresh value from SQLite, and updateKeyAfterInsert later stores that value.
        db.execSQL("CREATE TABLE " + constraint + "\"PROPERTY_KEY_VALUE_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"PROPERTY_KEY\" TEXT," + // 2: propertyKey
                "\"PROPERTY_KEY_NAME\" TEXT," + // 3: propertyKeyName
                "\"PROPERTY_VALUE\" TEXT," + // 4: propertyValue
                "\"PROPERTY_VALUE_NAME\" TEXT," + // 5: propertyValueName
                "\"MEMO\" TEXT," + // 6: memo
                "\"CREATE_DATE\" INTEGER," + // 7: createDate
                "\"CATALOG\" TEXT," + // 8: catalog
                "\"ROUTE_DATA_ROUND_CLIENT_ID\" TEXT);"); // 9: routeDataRoundClientId
    }

    /**
     * With ifExists false, dropping a missing table fails; with true, it is a no-op. Either way,
     * all rows are lost.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROPERTY_KEY_VALUE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PropertyKeyValueItem entity) {
        // Clearing first leaves every slot NULL until it is bound. Without this, a field that is
        // null on this entity would keep whatever an earlier call bound on the same statement.
        stmt.clearBindings();

        // A null id stays unbound, so _id is written as NULL and SQLite assigns the next row id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String propertyKey = entity.propertyKey;
        if (propertyKey != null) {
            stmt.bindString(3, propertyKey);
        }

        String propertyKeyName = entity.propertyKeyName;
        if (propertyKeyName != null) {
            stmt.bindString(4, propertyKeyName);
        }

        String propertyValue = entity.propertyValue;
        if (propertyValue != null) {
            stmt.bindString(5, propertyValue);
        }

        String propertyValueName = entity.propertyValueName;
        if (propertyValueName != null) {
            stmt.bindString(6, propertyValueName);
        }

        String memo = entity.memo;
        if (memo != null) {
            stmt.bindString(7, memo);
        }

        // getTime() gives milliseconds since the epoch: a Date 1500 ms after it binds 1500 in slot
        // 8, and readEntity rebuilds it as new Date(1500).
        Date createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindLong(8, createDate.getTime());
        }

        String catalog = entity.catalog;
        if (catalog != null) {
            stmt.bindString(9, catalog);
        }

        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(10, routeDataRoundClientId);
        }
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final void bindValues(DatabaseStatement stmt, PropertyKeyValueItem entity) {
        // This overload binds the same values to the same slots as the SQLiteStatement one. The
        // two must be changed together, or rows written through them would differ.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String clientId = entity.clientId;
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String propertyKey = entity.propertyKey;
        if (propertyKey != null) {
            stmt.bindString(3, propertyKey);
        }

        String propertyKeyName = entity.propertyKeyName;
        if (propertyKeyName != null) {
            stmt.bindString(4, propertyKeyName);
        }

        String propertyValue = entity.propertyValue;
        if (propertyValue != null) {
            stmt.bindString(5, propertyValue);
        }

        String propertyValueName = entity.propertyValueName;
        if (propertyValueName != null) {
            stmt.bindString(6, propertyValueName);
        }

        String memo = entity.memo;
        if (memo != null) {
            stmt.bindString(7, memo);
        }

        Date createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindLong(8, createDate.getTime());
        }

        String catalog = entity.catalog;
        if (catalog != null) {
            stmt.bindString(9, catalog);
        }

        String routeDataRoundClientId = entity.routeDataRoundClientId;
        if (routeDataRoundClientId != null) {
            stmt.bindString(10, routeDataRoundClientId);
        }
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final Long readKey(Cursor cursor, int offset) {
        // A NULL in the key column yields null rather than 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final PropertyKeyValueItem readEntity(Cursor cursor, int offset) {
        // Passes the ten column values into the constructor in its parameter order. Each NULL
        // becomes null, so no default such as 0 ever stands in for a missing value.
        PropertyKeyValueItem entity = new PropertyKeyValueItem(
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.isNull(1) ? null : cursor.getString(1), // clientId
                cursor.isNull(2) ? null : cursor.getString(2), // propertyKey
                cursor.isNull(3) ? null : cursor.getString(3), // propertyKeyName
                cursor.isNull(4) ? null : cursor.getString(4), // propertyValue
                cursor.isNull(5) ? null : cursor.getString(5), // propertyValueName
                cursor.isNull(6) ? null : cursor.getString(6), // memo
                cursor.isNull(7) ? null : new Date(cursor.getLong(7)), // createDate
                cursor.isNull(8) ? null : cursor.getString(8), // catalog
                cursor.isNull(9) ? null : cursor.getString(9) // routeDataRoundClientId
        );
        return entity;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final void readEntity(Cursor cursor, PropertyKeyValueItem entity, int offset) {
        // Overwrites every field, including id, so no field keeps its earlier value. A NULL column
        // sets the field to null.
        entity.id = (cursor.isNull(0) ? null : cursor.getLong(0));
        entity.clientId = (cursor.isNull(1) ? null : cursor.getString(1));
        entity.propertyKey = (cursor.isNull(2) ? null : cursor.getString(2));
        entity.propertyKeyName = (cursor.isNull(3) ? null : cursor.getString(3));
        entity.propertyValue = (cursor.isNull(4) ? null : cursor.getString(4));
        entity.propertyValueName = (cursor.isNull(5) ? null : cursor.getString(5));
        entity.memo = (cursor.isNull(6) ? null : cursor.getString(6));
        entity.createDate = (cursor.isNull(7) ? null : new Date(cursor.getLong(7)));
        entity.catalog = (cursor.isNull(8) ? null : cursor.getString(8));
        entity.routeDataRoundClientId = (cursor.isNull(9) ? null : cursor.getString(9));
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final Long getKey(PropertyKeyValueItem entity) {
        // A null entity gives a null key instead of an exception, the same result as an entity
        // that has no id yet.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Stores rowId as the entity's id and returns it boxed. After this call, hasKey reports
     * true for the entity.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    public final Long updateKeyAfterInsert(PropertyKeyValueItem entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public final boolean hasKey(PropertyKeyValueItem entity) {
        // Unlike getKey, this throws NullPointerException for a null entity. An entity counts
        // as keyed only while id is non-null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
