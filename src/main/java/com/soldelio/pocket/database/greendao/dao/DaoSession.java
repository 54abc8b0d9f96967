/*
 * Builds one session's set of greenDAO data access objects over a single Database, and makes them
 * reachable by field, by getter and by entity class. The constructor takes the template DaoConfig
 * for each DAO class from the supplied map and clones it. It gives the copy an identity scope of
 * the requested type, builds the DAO around that copy with this session as owner, and then
 * registers each DAO under an entity class with the base session. All DAO fields are final and set
 * once there, so every alias field points at one of those instances for the session's whole life.
 */
package com.soldelio.pocket.database.greendao.dao;

import com.soldelio.pocket.database.greendao.entity.Adjustment;
import com.soldelio.pocket.database.greendao.entity.AdjustCondition;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyStation;
import com.soldelio.pocket.database.greendao.entity.IdHolder;
import com.soldelio.pocket.database.greendao.entity.PointXYZInitial;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.pocket.database.greendao.entity.Repo;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.RoutePointExtension;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.SurveyTask;
import com.soldelio.pocket.database.greendao.entity.SyncRecord;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.database.greendao.entity.User2;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public final class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO is built once in the constructor from its own cloned config and tied to this
     * session. Callers read these fields directly, or through the getters and alias fields below,
     * which hand back the same objects.
     */
    public final AdjustConditionDao adjustConditionDao;
    public final AdjustmentDao adjustmentDao;
    public final AttachmentDao attachmentDao;
    public final CommonJsonDataDao commonJsonDataDao;
    public final EntityVersionDao entityVersionDao;
    public final GroupDao groupDao;
    public final InclinometerDataDao inclinometerDataDao;
    public final InstrumentDao instrumentDao;
    public final LevelStationDataDao levelStationDataDao;
    public final LevelSurveyLineDao levelSurveyLineDao;
    public final LevelSurveyStationDao levelSurveyStationDao;
    /**
     * Private, unlike most DAO fields, and with no getter or alias in this class. Apart from this
     * field, the instance is held by the base session through the registerDao call that maps
     * IdHolder to it.
     */
    private final OrgsDao orgsDao;
    private final PointXYZInitialDao pointXYZInitialDao;
    public final ProjectEntityDao projectEntityDao;
    public final PropertyKeyValueItemDao propertyKeyValueItemDao;
    private final ReposDao reposDao;
    public final RouteDao routeDao;
    public final RouteDataDao routeDataDao;
    public final RouteDataRoundDao routeDataRoundDao;
    public final RoutePointDao routePointDao;
    private final RoutePointExtensionDao routePointExtensionDao;
    public final SurveyStationDao surveyStationDao;
    public final SurveyStationPointDao surveyStationPointDao;
    public final SurveyTaskDao surveyTaskDao;
    public final TotalStationRecordEntityDao totalStationRecordEntityDao;
    private final UsersDao usersDao;

    /**
     * The other names callers use for the same DAOs.
     */
    public final TotalStationRecordEntityDao totalStationRecordDao;
    /**
     * Being final and assigned from the originals, an alias can never point at a different DAO
     * than the field it mirrors. For instance, commonJsonDao and jsonDataDao both end up as the
     * single commonJsonDataDao object.
     */
    public final TotalStationRecordEntityDao recordDao;
    public final SurveyStationDao stationDao;
    public final SurveyStationPointDao stationPointDao;
    public final RouteDataRoundDao routeRoundDao;
    public final CommonJsonDataDao commonJsonDao;
    public final CommonJsonDataDao jsonDataDao;
    public final PropertyKeyValueItemDao propertyDao;
    public final LevelSurveyLineDao surveyLineDao;
    public final LevelStationDataDao stationDataDao;

    /**
     * These are per-session copies of the DAO configurations, each cloned from the map given to
     * the constructor. The DAO built from each copy uses it for its table metadata and, when a
     * scope was set, for its entity cache.
     */
    private final DaoConfig adjustConditionConfig;
    private final DaoConfig adjustmentConfig;
    private final DaoConfig attachmentConfig;
    private final DaoConfig commonJsonDataConfig;
    private final DaoConfig entityVersionConfig;
    private final DaoConfig groupConfig;
    private final DaoConfig inclinometerDataConfig;
    private final DaoConfig instrumentConfig;
    private final DaoConfig levelStationDataConfig;
    private final DaoConfig levelSurveyLineConfig;
    private final DaoConfig levelSurveyStationConfig;
    private final DaoConfig orgsConfig;
    private final DaoConfig pointXYZInitialConfig;
    private final DaoConfig projectEntityConfig;
    private final DaoConfig propertyKeyValueItemConfig;
    private final DaoConfig reposConfig;
    private final DaoConfig routeConfig;
    private final DaoConfig routeDataConfig;
    private final DaoConfig routeDataRoundConfig;
    private final DaoConfig routePointConfig;
    private final DaoConfig routePointExtensionConfig;
    private final DaoConfig surveyStationConfig;
    private final DaoConfig surveyStationPointConfig;
    private final DaoConfig surveyTaskConfig;
    private final DaoConfig totalStationRecordEntityConfig;
    private final DaoConfig usersConfig;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the 26 DAO classes looked up
     * below. If one is missing, its get(...).clone() throws NullPointerException and no session is
     * created. identityScopeType is applied alike to all 26 copies, so either every DAO caches
     * entities or none does.
     */
    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the map's template untouched, so the identity scope set on the next line
        // belongs to this session alone. A second session built from the same map gets its own
        // fresh cache.
        adjustConditionConfig = daoConfigMap.get(AdjustConditionDao.class).clone();
        // With IdentityScopeType.Session this creates a cache keyed by primary key, so loading the
        // same row twice through this DAO returns the same Java object. With None, no cache is
        // made.
        adjustConditionConfig.initIdentityScope(identityScopeType);

        adjustmentConfig = daoConfigMap.get(AdjustmentDao.class).clone();
        adjustmentConfig.initIdentityScope(identityScopeType);

        attachmentConfig = daoConfigMap.get(AttachmentDao.class).clone();
        attachmentConfig.initIdentityScope(identityScopeType);

        commonJsonDataConfig = daoConfigMap.get(CommonJsonDataDao.class).clone();
        commonJsonDataConfig.initIdentityScope(identityScopeType);

        entityVersionConfig = daoConfigMap.get(EntityVersionDao.class).clone();
        entityVersionConfig.initIdentityScope(identityScopeType);

        groupConfig = daoConfigMap.get(GroupDao.class).clone();
        groupConfig.initIdentityScope(identityScopeType);

        inclinometerDataConfig = daoConfigMap.get(InclinometerDataDao.class).clone();
        inclinometerDataConfig.initIdentityScope(identityScopeType);

        instrumentConfig = daoConfigMap.get(InstrumentDao.class).clone();
        instrumentConfig.initIdentityScope(identityScopeType);

        levelStationDataConfig = daoConfigMap.get(LevelStationDataDao.class).clone();
        levelStationDataConfig.initIdentityScope(identityScopeType);

        levelSurveyLineConfig = daoConfigMap.get(LevelSurveyLineDao.class).clone();
        levelSurveyLineConfig.initIdentityScope(identityScopeType);

        levelSurveyStationConfig = daoConfigMap.get(LevelSurveyStationDao.class).clone();
        levelSurveyStationConfig.initIdentityScope(identityScopeType);

        orgsConfig = daoConfigMap.get(OrgsDao.class).clone();
        orgsConfig.initIdentityScope(identityScopeType);

        pointXYZInitialConfig = daoConfigMap.get(PointXYZInitialDao.class).clone();
        pointXYZInitialConfig.initIdentityScope(identityScopeType);

        projectEntityConfig = daoConfigMap.get(ProjectEntityDao.class).clone();
        projectEntityConfig.initIdentityScope(identityScopeType);

        propertyKeyValueItemConfig = daoConfigMap.get(PropertyKeyValueItemDao.class).clone();
        propertyKeyValueItemConfig.initIdentityScope(identityScopeType);

        reposConfig = daoConfigMap.get(ReposDao.class).clone();
        reposConfig.initIdentityScope(identityScopeType);

        routeConfig = daoConfigMap.get(RouteDao.class).clone();
        routeConfig.initIdentityScope(identityScopeType);

        routeDataConfig = daoConfigMap.get(RouteDataDao.class).clone();
        routeDataConfig.initIdentityScope(identityScopeType);

        routeDataRoundConfig = daoConfigMap.get(RouteDataRoundDao.class).clone();
        routeDataRoundConfig.initIdentityScope(identityScopeType);

        routePointConfig = daoConfigMap.get(RoutePointDao.class).clone();
        routePointConfig.initIdentityScope(identityScopeType);

        routePointExtensionConfig = daoConfigMap.get(RoutePointExtensionDao.class).clone();
        routePointExtensionConfig.initIdentityScope(identityScopeType);

        surveyStationConfig = daoConfigMap.get(SurveyStationDao.class).clone();
        surveyStationConfig.initIdentityScope(identityScopeType);

        surveyStationPointConfig = daoConfigMap.get(SurveyStationPointDao.class).clone();
        surveyStationPointConfig.initIdentityScope(identityScopeType);

        surveyTaskConfig = daoConfigMap.get(SurveyTaskDao.class).clone();
        surveyTaskConfig.initIdentityScope(identityScopeType);

        totalStationRecordEntityConfig = daoConfigMap.get(TotalStationRecordEntityDao.class).clone();
        totalStationRecordEntityConfig.initIdentityScope(identityScopeType);

        usersConfig = daoConfigMap.get(UsersDao.class).clone();
        usersConfig.initIdentityScope(identityScopeType);

        // DAOs are created only after every config has been cloned and scoped, because each
        // constructor takes its finished config. Passing this ties each DAO to the session that
        // owns it.
        adjustConditionDao = new AdjustConditionDao(adjustConditionConfig, this);
        adjustmentDao = new AdjustmentDao(adjustmentConfig, this);
        attachmentDao = new AttachmentDao(attachmentConfig, this);
        commonJsonDataDao = new CommonJsonDataDao(commonJsonDataConfig, this);
        entityVersionDao = new EntityVersionDao(entityVersionConfig, this);
        groupDao = new GroupDao(groupConfig, this);
        inclinometerDataDao = new InclinometerDataDao(inclinometerDataConfig, this);
        instrumentDao = new InstrumentDao(instrumentConfig, this);
        levelStationDataDao = new LevelStationDataDao(levelStationDataConfig, this);
        levelSurveyLineDao = new LevelSurveyLineDao(levelSurveyLineConfig, this);
        levelSurveyStationDao = new LevelSurveyStationDao(levelSurveyStationConfig, this);
        orgsDao = new OrgsDao(orgsConfig, this);
        pointXYZInitialDao = new PointXYZInitialDao(pointXYZInitialConfig, this);
        projectEntityDao = new ProjectEntityDao(projectEntityConfig, this);
        propertyKeyValueItemDao = new PropertyKeyValueItemDao(propertyKeyValueItemConfig, this);
        reposDao = new ReposDao(reposConfig, this);
        routeDao = new RouteDao(routeConfig, this);
        routeDataDao = new RouteDataDao(routeDataConfig, this);
        routeDataRoundDao = new RouteDataRoundDao(routeDataRoundConfig, this);
        routePointDao = new RoutePointDao(routePointConfig, this);
        routePointExtensionDao = new RoutePointExtensionDao(routePointExtensionConfig, this);
        surveyStationDao = new SurveyStationDao(surveyStationConfig, this);
        surveyStationPointDao = new SurveyStationPointDao(surveyStationPointConfig, this);
        surveyTaskDao = new SurveyTaskDao(surveyTaskConfig, this);
        totalStationRecordEntityDao = new TotalStationRecordEntityDao(totalStationRecordEntityConfig, this);
        usersDao = new UsersDao(usersConfig, this);

        // Registration maps an entity class to its DAO in the base session. This is how
        // session-wide calls such as insert(entity) or load(Class, key) find the right DAO. An
        // entity class that is not registered here cannot be handled through those calls.
        registerDao(AdjustCondition.class, adjustConditionDao);
        registerDao(Adjustment.class, adjustmentDao);
        registerDao(Attachment.class, attachmentDao);
        registerDao(CommonJsonData.class, commonJsonDataDao);
        // The key class does not follow the DAO's name: a SyncRecord handed to the session goes to
        // entityVersionDao. Likewise, IdHolder goes to orgsDao and User2 goes to usersDao.
        registerDao(SyncRecord.class, entityVersionDao);
        registerDao(Group.class, groupDao);
        registerDao(InclinometerData.class, inclinometerDataDao);
        registerDao(Instrument.class, instrumentDao);
        registerDao(LevelStationData.class, levelStationDataDao);
        registerDao(LevelSurveyLine.class, levelSurveyLineDao);
        registerDao(LevelSurveyStation.class, levelSurveyStationDao);
        registerDao(IdHolder.class, orgsDao);
        registerDao(PointXYZInitial.class, pointXYZInitialDao);
        registerDao(ProjectEntity.class, projectEntityDao);
        registerDao(PropertyKeyValueItem.class, propertyKeyValueItemDao);
        registerDao(Repo.class, reposDao);
        registerDao(Route.class, routeDao);
        registerDao(RouteData.class, routeDataDao);
        registerDao(RouteDataRound.class, routeDataRoundDao);
        registerDao(RoutePoint.class, routePointDao);
        registerDao(RoutePointExtension.class, routePointExtensionDao);
        registerDao(SurveyStation.class, surveyStationDao);
        registerDao(SurveyStationPoint.class, surveyStationPointDao);
        registerDao(SurveyTask.class, surveyTaskDao);
        registerDao(TotalStationRecordEntity.class, totalStationRecordEntityDao);
        // Each of the 26 entity classes is registered once, so no later call overwrites an earlier
        // entry in the base session's class-to-DAO table.
        registerDao(User2.class, usersDao);

        // Aliases are assigned last, once every DAO exists, and they copy references only.
        // recordDao, totalStationRecordDao and totalStationRecordEntityDao are one object, so a
        // row loaded through any of them shares the same identity scope, if one was set.
        totalStationRecordDao = totalStationRecordEntityDao;
        recordDao = totalStationRecordEntityDao;
        stationDao = surveyStationDao;
        stationPointDao = surveyStationPointDao;
        routeRoundDao = routeDataRoundDao;
        commonJsonDao = commonJsonDataDao;
        jsonDataDao = commonJsonDataDao;
        propertyDao = propertyKeyValueItemDao;
        surveyLineDao = levelSurveyLineDao;
        stationDataDao = levelStationDataDao;
    }

    /**
     * The getters return the very objects held in the public fields. Only seven DAOs have a
     * getter; the other public DAOs are read straight from their fields.
     */
    public RouteDao getRouteDao() {
        return routeDao;
    }

    public RouteDataRoundDao getRouteDataRoundDao() {
        return routeDataRoundDao;
    }

    public RoutePointDao getRoutePointDao() {
        return routePointDao;
    }

    public ProjectEntityDao getProjectEntityDao() {
        return projectEntityDao;
    }

    public SurveyStationDao getSurveyStationDao() {
        return surveyStationDao;
    }

    public SurveyStationPointDao getSurveyStationPointDao() {
        return surveyStationPointDao;
    }

    public TotalStationRecordEntityDao getTotalStationRecordEntityDao() {
        return totalStationRecordEntityDao;
    }

}
