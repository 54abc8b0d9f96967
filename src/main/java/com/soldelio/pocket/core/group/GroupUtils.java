package com.soldelio.pocket.core.group;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.web.sdk.model.export.ProjectRecord;

import java.util.List;

import org.greenrobot.a.d.g;

public final class GroupUtils {

    public static List<Group> queryByName(GroupDao dao, String clientKey) {
        g<Group> qb = g.a(dao);
        return qb.a(GroupDao.Properties.ClientKey.a((Object) clientKey)).a().b();
    }

    public static List<Group> queryByIds(GroupDao dao, List<String> clientKeys) {
        g<Group> qb = g.a(dao);
        return qb.a(GroupDao.Properties.ProjectKey.a(clientKeys)).a().b();
    }

    public static List<Group> queryByNameAndParent(GroupDao dao, String projectClientKey, String parentNameOrCode) {
        g<Group> qb = g.a(dao);
        return qb
                .a(GroupDao.Properties.ProjectKey.a((Object) projectClientKey),
                        GroupDao.Properties.ParentKey.a((Object) parentNameOrCode)
                )
                .b(GroupDao.Properties.Srid)
                .a()
                .b();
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
