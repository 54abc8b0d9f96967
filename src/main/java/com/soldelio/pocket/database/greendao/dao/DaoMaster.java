package com.soldelio.pocket.database.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.a.a.d;

/**
 * The same 26 DAO classes appear in table creation and in the constructor. A new entity needs an
 * entry in both places.
 */
public final class DaoMaster extends org.greenrobot.a.b_2 {

    public static abstract class SchemaOpenHelper extends org.greenrobot.a.a.b_2 {

        public SchemaOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Creates all tables when the database is first created.
         */
        @Override
        public final void a(org.greenrobot.a.a.a_2 db) {
            // Every table is created with ifNotExists false. This only succeeds on a database that
            // has none of these tables, because CREATE TABLE on an existing table is an SQLite
            // error.
            Log.i("greenDAO", "Creating tables for schema version 33");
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
     * This is the public entry point, and it takes the platform database.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new d(db));
    }

    private DaoMaster(org.greenrobot.a.a.a_2 db) {
        super(db);
        // Keep this list in step with the createTable calls in SchemaOpenHelper.
        a(AdjustConditionDao.class);
        a(AdjustmentDao.class);
        a(AttachmentDao.class);
        a(CommonJsonDataDao.class);
        a(EntityVersionDao.class);
        a(GroupDao.class);
        a(InclinometerDataDao.class);
        a(InstrumentDao.class);
        a(LevelStationDataDao.class);
        a(LevelSurveyLineDao.class);
        a(LevelSurveyStationDao.class);
        a(OrgsDao.class);
        a(PointXYZInitialDao.class);
        a(ProjectEntityDao.class);
        a(PropertyKeyValueItemDao.class);
        a(ReposDao.class);
        a(RouteDao.class);
        a(RouteDataDao.class);
        a(RouteDataRoundDao.class);
        a(RoutePointDao.class);
        a(RoutePointExtensionDao.class);
        a(SurveyStationDao.class);
        a(SurveyStationPointDao.class);
        a(SurveyTaskDao.class);
        a(TotalStationRecordEntityDao.class);
        a(UsersDao.class);
    }

    /**
     * Opens a new session with a session-scoped identity map.
     */
    public final DaoSession a() {
        // Each call builds a new session, so two sessions never share cached entities.
        return new DaoSession(a, org.greenrobot.a.b.d.Session, c);
    }

}
