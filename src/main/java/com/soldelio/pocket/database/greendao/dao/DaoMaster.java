/*
 * Ties the greenDAO schema together: it fixes the schema version at 34, creates the 26 tables of
 * this schema when a database file is first created, and registers the matching 26 DAO classes so
 * that sessions can be opened over one SQLite database. An app opens the database through a
 * concrete subclass of SchemaOpenHelper, wraps the resulting SQLiteDatabase in a DaoMaster, then
 * calls newSession to get a DaoSession built from the shared connection and the config map filled
 * by the constructor. The table list in onCreate and the registration list in the constructor name
 * the same DAOs in the same order and must be changed together.
 */
package com.soldelio.pocket.database.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public final class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {

    /**
     * Passed both to the open helper and to the master; raising it is what makes Android treat an
     * existing database file as needing an upgrade.
     */
    public static final int SCHEMA_VERSION = 34;

    /**
     * Abstract, so callers must subclass it to open the database; its onCreate is final, so a
     * subclass cannot change how the tables are made.
     */
    public static abstract class SchemaOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public SchemaOpenHelper(Context context, String name) {
            // The fixed version goes to the base helper, so every database opened through a
            // subclass is checked against SCHEMA_VERSION.
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Creates all tables when the database is first created.
         */
        @Override
        public final void onCreate(Database db) {
            // Each table is created with ifNotExists false, so this only works on a fresh file; if
            // any table already existed its CREATE TABLE would throw and the tables after it would
            // not be made.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            AdjustConditionDao.createTable(db, false);
            AdjustmentDao.createTable(db, false);
            AttachmentDao.createTable(db, false);
            CommonJsonDataDao.createTable(db, false);
            EntityVersionDao.createTable(db, false);
            GroupDao.createTable(db, false);
            InclinometerDataDao.createTable(db, false);
            InstrumentDao.createTable(db, false);
            LevelStationDataDao.createTable(db, false);
            LevelSurveyLineDao.createTable(db, false);
            LevelSurveyStationDao.createTable(db, false);
            OrgsDao.createTable(db, false);
            PointXYZInitialDao.createTable(db, false);
            ProjectEntityDao.createTable(db, false);
            PropertyKeyValueItemDao.createTable(db, false);
            ReposDao.createTable(db, false);
            RouteDao.createTable(db, false);
            RouteDataDao.createTable(db, false);
            RouteDataRoundDao.createTable(db, false);
            RoutePointDao.createTable(db, false);
            RoutePointExtensionDao.createTable(db, false);
            SurveyStationDao.createTable(db, false);
            SurveyStationPointDao.createTable(db, false);
            SurveyTaskDao.createTable(db, false);
            TotalStationRecordEntityDao.createTable(db, false);
            UsersDao.createTable(db, false);
        }
    }

    /**
     * Public entry point: wraps the platform SQLiteDatabase in greenDAO's StandardDatabase so the
     * rest of the library works against its Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    private DaoMaster(Database db) {
        // The base class keeps the database and version; each registerDaoClass call below adds a
        // config for one DAO to daoConfigMap, which every new session receives.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdjustConditionDao.class);
        registerDaoClass(AdjustmentDao.class);
        registerDaoClass(AttachmentDao.class);
        registerDaoClass(CommonJsonDataDao.class);
        registerDaoClass(EntityVersionDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(InclinometerDataDao.class);
        registerDaoClass(InstrumentDao.class);
        registerDaoClass(LevelStationDataDao.class);
        registerDaoClass(LevelSurveyLineDao.class);
        registerDaoClass(LevelSurveyStationDao.class);
        registerDaoClass(OrgsDao.class);
        registerDaoClass(PointXYZInitialDao.class);
        registerDaoClass(ProjectEntityDao.class);
        registerDaoClass(PropertyKeyValueItemDao.class);
        registerDaoClass(ReposDao.class);
        registerDaoClass(RouteDao.class);
        registerDaoClass(RouteDataDao.class);
        registerDaoClass(RouteDataRoundDao.class);
        registerDaoClass(RoutePointDao.class);
        registerDaoClass(RoutePointExtensionDao.class);
        registerDaoClass(SurveyStationDao.class);
        registerDaoClass(SurveyStationPointDao.class);
        registerDaoClass(SurveyTaskDao.class);
        registerDaoClass(TotalStationRecordEntityDao.class);
        registerDaoClass(UsersDao.class);
    }

    /**
     * Opens a new session with a session-scoped identity map.
     */
    public final DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to get a
        // fresh object on every load instead of reusing cached instances; both overloads share the
        // same db and config map.
        return new DaoSession(db, type, daoConfigMap);
    }

}
