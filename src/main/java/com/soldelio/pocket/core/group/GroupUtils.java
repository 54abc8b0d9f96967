/*
 * Static helpers that query the Group table and convert a remote ProjectRecord into a local Group
 * entity. The sync task uses the conversion for every insert and update.
 */
package com.soldelio.pocket.core.group;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.web.sdk.model.export.ProjectRecord;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class GroupUtils {

    /**
     * Exact match on the clientId column, returning every matching row.
     */
    public static List<Group> queryByName(GroupDao dao, String clientKey) {
        QueryBuilder<Group> qb = dao.queryBuilder();
        return qb.where(GroupDao.Properties.clientId.eq(clientKey)).build().list();
    }

    public static List<Group> queryByIds(GroupDao dao, List<String> clientKeys) {
        QueryBuilder<Group> qb = dao.queryBuilder();
        // Matches on projectClientId, so the result holds the groups of all the given projects.
        return qb.where(GroupDao.Properties.projectClientId.in(clientKeys)).build().list();
    }

    /**
     * Returns the groups of one project under one parentKey, with the highest xh first.
     */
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

    /**
     * Returns null for a null record or when any copy step throws, for example when DateTimes
     * cannot parse createTime. Note that the remote clientId lands in description, which is the
     * key the sync task indexes local rows by.
     */
    public static Group toGroup(ProjectRecord remote) {
        if (remote == null)
            return null;
        try {
            Group localGroup = new Group();
            localGroup.description = remote.clientId; // clientId
            localGroup.code = remote.creator; // cjr
            localGroup.createDate = DateTimes.parseDefaultDate(remote.createTime); // cjsj
            localGroup.sortOrder = remote.serialNumber; // xh
            localGroup.location = remote.innerCode; // innerCode
            localGroup.owner = remote.parentKey; // parentKey
            localGroup.remark = remote.projectClientId; // projectClientId
            localGroup.name = remote.name; // name
            // Every converted group starts with an empty extra and enabled set to true, whatever
            // the server sent.
            localGroup.extra = "";
            localGroup.enabled = true;
            return localGroup;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
