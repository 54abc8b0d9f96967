package com.soldelio.pocket.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.DaoMaster;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;

/**
 * 升级操作,按旧版本号迁移数据表
 */
public final class UpgradeOpenHelper extends DaoMaster.SchemaOpenHelper {

	 public UpgradeOpenHelper(final Context context, final String name) {
	        super(context, name);
	    }

	    @Override
	    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	    	// Equal versions mean there is no schema change, so the method returns before any
	    	// migration runs.
	    	if(oldVersion==newVersion){
	    		Log2.debugMessage("数据库是最新版本"+oldVersion+"，不需要升级");
	    		return;
	    	}
			// The branches are exclusive. Below 33 CommonJsonDataDao is migrated together with
			// RouteDataDao, and 33 or later migrates nothing in this chain.
			if(oldVersion<31){
				DatabaseConfig.migrateTables(db, CommonJsonDataDao.class, RouteDataDao.class);
			} else if(oldVersion<33){
				DatabaseConfig.migrateTables(db, CommonJsonDataDao.class, RouteDataDao.class);
			}
			// 34 added the columns the measuring screens use to these three tables.
			if(oldVersion<34){
				DatabaseConfig.migrateTables(db, TotalStationRecordEntityDao.class, SurveyStationDao.class,
						SurveyStationPointDao.class);
			}
	       
	        
	    }

}
