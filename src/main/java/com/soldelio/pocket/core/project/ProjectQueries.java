/*
 * Reads ProjectEntity rows for the current user or a team, newest projectDate first, converts
 * between the stored entity and the SDK's ProjectInfo, and builds the member choice map. A project
 * counts as personal when its teamId is null or empty: user-scoped queries drop every row that has
 * a teamId, while team-scoped queries match teamId directly. The filtered queries return lazily
 * transformed views that fill the project type display name as elements are read. Both converters
 * return null on null input or when copying throws.
 */
package com.soldelio.pocket.core.project;

import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.MemberStore;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.ProjectTypeNames;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 项目查询
 */
public final class ProjectQueries {

    /**
     * Rows are fetched by userName, then only personal projects are kept; removing rows keeps the
     * projectDate order.
     */
    public static List<ProjectEntity> queryValidProjects(ProjectEntityDao dao, String userId){
        List<ProjectEntity> projects = dao.queryBuilder()
                .where(ProjectEntityDao.Properties.userName.eq(userId))
                .orderDesc(ProjectEntityDao.Properties.projectDate)
                .build().list();
        // removeIf edits the list returned by the query in place.
        Iterables.removeIf(projects, new Predicate<ProjectEntity>() {
            @Override
            public boolean apply(ProjectEntity projectEntity) {
                return !Strings.isNullOrEmpty(projectEntity.teamId);
            }
        });

        return projects;
    }

    public static List<ProjectEntity> queryProjectsByCode(ProjectEntityDao dao, String teamCode){
        return dao.queryBuilder().where(ProjectEntityDao.Properties.teamId.eq(teamCode))
                .orderDesc(ProjectEntityDao.Properties.projectDate)
                .build().list();
    }

    /**
     * Matches on clientId, not on projectKey.
     */
    public static List<ProjectEntity> queryProjectsByKey(ProjectEntityDao dao, String key){
        return dao.queryBuilder().where(ProjectEntityDao.Properties.clientId.eq(key))
                .orderDesc(ProjectEntityDao.Properties.projectDate)
                .build().list();
    }

    /**
     * Same key match as queryProjectsByKey; the first element of that list is returned as is.
     */
    public static ProjectEntity queryFirstProjectByKey(ProjectEntityDao dao, String key){
        List<ProjectEntity> list = dao.queryBuilder().where(ProjectEntityDao.Properties.clientId.eq(key))
                .orderDesc(ProjectEntityDao.Properties.projectDate)
                .build().list();
        return Iterables.getFirst(list, null);
    }

    public static ProjectEntity toProjectEntity(ProjectInfo sdkProject) {

        if (sdkProject == null) {
            return null;
        }

        ProjectEntity entity = new ProjectEntity();

        try {
            entity.clientId = sdkProject.clientId;
            entity.projectKey = sdkProject.projectKey;
            entity.projectName = sdkProject.projectName;
            entity.projectCode = sdkProject.projectCode;
            entity.projectDesc = sdkProject.projectDesc;
            entity.projectOrder = sdkProject.projectOrder;
            // projectTime is parsed into projectDate, the field every query here orders by; a
            // parse that throws voids the whole entity.
            entity.projectDate = DateTimes.parseDefaultDate(sdkProject.projectTime);
            entity.monitorType = sdkProject.monitorType;
            entity.projectType = sdkProject.projectType;

            // Names are filled only for a non-empty code, so an empty projectType leaves
            // projectTypeName unset here, whereas fillDisplayName would give it the name for type
            // 0.
            if (!Strings.isNullOrEmpty(sdkProject.projectType)) {
                entity.projectTypeName = toDisplayString(sdkProject.projectType);
            }

            if (!Strings.isNullOrEmpty(sdkProject.monitorType)) {
                entity.monitorTypeName = MonitorItemNames.getName(sdkProject.monitorType);
            }

            entity.ownerType = sdkProject.ownerType;
            // isPrivate and changeNo are copied in from the SDK, but toSdkProject does not copy
            // them back out.
            entity.isPrivate = sdkProject.isPrivate;
            entity.jsonString = sdkProject.jsonString;
            entity.teamId = sdkProject.teamId;
            entity.teamName = sdkProject.teamName;
            entity.orgId = sdkProject.orgId;
            entity.orgName = sdkProject.orgName;
            entity.changeNo = sdkProject.changeNo;
            // userName is the signed-in user's id rather than a server value; queryValidProjects
            // and queryProjectsWithFilter match on it.
            entity.userName = AccountHelper.getUserId();
            // Every converted project is marked enabled.
            entity.enabled = Boolean.TRUE;

        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }

    public static ProjectInfo toSdkProject(ProjectEntity entity) {
        if (entity == null) {
            return null;
        }

        ProjectInfo sdkProject = new ProjectInfo();

        try {
            sdkProject.clientId = entity.clientId;
            sdkProject.projectKey = entity.projectKey;
            sdkProject.projectName = entity.projectName;
            sdkProject.projectCode = entity.projectCode;
            sdkProject.projectDesc = entity.projectDesc;
            sdkProject.projectOrder = entity.projectOrder;
            sdkProject.projectTime = DateTimes.formatDateOrEmpty(entity.projectDate);
            sdkProject.projectType = entity.projectType;
            sdkProject.monitorType = entity.monitorType;

            if (!Strings.isNullOrEmpty(entity.projectType)) {
                sdkProject.projectTypeName = toDisplayString(entity.projectType);
            }

            if (!Strings.isNullOrEmpty(entity.monitorType)) {
                sdkProject.monitorTypeName = MonitorItemNames.getName(entity.monitorType);
            }

            sdkProject.ownerType = entity.ownerType;
            sdkProject.jsonString = entity.jsonString;
            sdkProject.teamId = entity.teamId;
            sdkProject.teamName = entity.teamName;
            sdkProject.orgId = entity.orgId;
            sdkProject.orgName = entity.orgName;

        } catch (Exception e) {
            e.printStackTrace();
            sdkProject = null;
        }

        return sdkProject;
    }

    /**
     * Always overwrites projectTypeName on the given entity and returns that same object; a null
     * entity throws.
     */
    public static ProjectEntity fillDisplayName(ProjectEntity entity) {
        entity.projectTypeName = toDisplayString(entity.projectType);
        return entity;
    }

    /**
     * Null or empty codes fall back to the name for type "0"; any other code is passed on as
     * given.
     */
    public static String toDisplayString(String typeCode) {
        if(Strings.isNullOrEmpty(typeCode)){
            return ProjectTypeNames.getTypeName("0");
        }

        return ProjectTypeNames.getTypeName(typeCode);
    }

    public static List<ProjectEntity> queryProjectsWithFilter(ProjectEntityDao dao, String typeCode, String userId){
        List<ProjectEntity> list = Lists.newArrayList();
        // With no type code only the user filter applies; with one, both userName and projectType
        // must match, because greenDAO's where joins its conditions with AND.
        if (Strings.isNullOrEmpty(typeCode)) {
            list = dao.queryBuilder().where(ProjectEntityDao.Properties.userName.eq(userId))
                    .orderDesc(ProjectEntityDao.Properties.projectDate).build().list();
            Iterables.removeIf(list, new Predicate<ProjectEntity>() {
                @Override
                public boolean apply(ProjectEntity projectEntity) {
                    return !Strings.isNullOrEmpty(projectEntity.teamId);
                }
            });
        } else {
            list = dao.queryBuilder()
                    .where(ProjectEntityDao.Properties.userName.eq(userId),
                            ProjectEntityDao.Properties.projectType.eq(typeCode))
                    .orderDesc(ProjectEntityDao.Properties.projectDate)
                    .build().list();
            Iterables.removeIf(list, new Predicate<ProjectEntity>() {
                @Override
                public boolean apply(ProjectEntity projectEntity) {
                    return !Strings.isNullOrEmpty(projectEntity.teamId);
                }
            });
        }

        // Lists.transform returns a view: fillDisplayName runs on each read of an element and
        // writes into the stored entity objects, and the view cannot be added to.
        return Lists.transform(list, new Function<ProjectEntity, ProjectEntity>() {
            @Override
            public ProjectEntity apply(ProjectEntity projectEntity) {
                return fillDisplayName(projectEntity);
            }
        });
    }

    /**
     * Unlike queryProjectsWithFilter, this keeps team rows and matches teamId directly, so no
     * teamId removal step follows.
     */
    public static List<ProjectEntity> queryProjectsWithFilterByCode(ProjectEntityDao dao, String typeCode, String teamCode) {
        List<ProjectEntity> list = Lists.newArrayList();
        if (Strings.isNullOrEmpty(typeCode)) {
            list = dao.queryBuilder().where(ProjectEntityDao.Properties.teamId.eq(teamCode))
                    .orderDesc(ProjectEntityDao.Properties.projectDate).build().list();
        } else {
            list = dao.queryBuilder().where(ProjectEntityDao.Properties.teamId.eq(teamCode),
                    ProjectEntityDao.Properties.projectType.eq(typeCode))
                    .orderDesc(ProjectEntityDao.Properties.projectDate)
                    .build().list();
        }

        return Lists.transform(list, new Function<ProjectEntity, ProjectEntity>() {
            @Override
            public ProjectEntity apply(ProjectEntity projectEntity) {
                return fillDisplayName(projectEntity);
            }
        });
    }

    /**
     * Builds an ordered map for a chooser: the first entry pairs the config's team-self key with
     * teamId, and each member that has both a key and a name follows in MemberStore order. A
     * member whose key equals the self key or an earlier key replaces that value but keeps the
     * first position, because LinkedHashMap keeps insertion order on reinsert.
     */
    public static LinkedHashMap<String, ParcelablePair> buildPairMap(String teamId) {
        LinkedHashMap<String,ParcelablePair> linkedHashMap=new LinkedHashMap<>();
        linkedHashMap.put(Config.getTeamSelfCodeKey(), ParcelablePair.of(Config.getTeamSelfCodeKey(), teamId));
        for (RangeEntry entry : MemberStore.getMembers()) {
            if(entry.key==null||entry.name==null)
            {
                continue;
            }
            linkedHashMap.put(entry.key,ParcelablePair.of(entry.key,entry.name));
        }
        return linkedHashMap;
    }
}
