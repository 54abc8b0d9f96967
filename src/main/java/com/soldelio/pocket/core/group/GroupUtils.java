package com.soldelio.pocket.core.group;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.web.sdk.model.export.ProjectRecord;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class GroupUtils {

    public static List<Group> queryByName(GroupDao dao, String clientKey) {
        QueryBuilder<Group> qb = dao.queryBuilder();
        return qb.where(GroupDao.Properties.clientId.eq(clientKey)).build().list();
    }

    public static List<Group> queryByIds(GroupDao dao, List<String> clientKeys) {
        QueryBuilder<Group> qb = dao.queryBuilder();
        return qb.where(GroupDao.Properties.projectClientId.in(clientKeys)).build().list();
    }

    public static List<Group> queryByNameAndParent(GroupDao dao, String projectClientKey, String parentNameOrCode) {
        QueryBuilder<Group> qb = dao.queryBuilder();
        return qb
                .where(GroupDao.Properties.projectClientId.eq(projectClientKey),
                        GroupDao.Properties.parentKey.eq(parentNameOrCode)
                )
                .orderDesc(GroupDao.Properties.xh)
                .build()
                .list();
    }

    public static Group toGroup(ProjectRecord remote) {
        if (remote == null)
            return null;
        try {
            Group localGroup = new Group();
            localGroup.uuidKey = remote.uuidKey; // uuidKey
            localGroup.code = remote.code; // code
            localGroup.createTime = DateTimes.parse(remote.createTime); // createTime
            localGroup.srid = remote.srid; // srid
            localGroup.clientKey = remote.clientKey; // clientkey
            localGroup.parentKey = remote.parentKey; // parentKey
            localGroup.projectKey = remote.projectKey; // projectKey
            localGroup.name = remote.name; // name
            localGroup.owner = ""; // owner
            localGroup.synced = true;
            return localGroup;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
