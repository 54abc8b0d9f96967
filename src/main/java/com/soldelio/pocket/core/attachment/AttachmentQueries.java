package com.soldelio.pocket.core.attachment;

import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;

import java.util.List;

import org.greenrobot.a.d.g;

public final class AttachmentQueries {
  public static int countByKey(AttachmentDao attachmentDao, String key) {
    return (int) g.a(attachmentDao).a(
      AttachmentDao.Properties.entityId.a(key),
      AttachmentDao.Properties.entityClass
        .a(30))
      .b().b();
  }

  public static List<Attachment> queryByTypeAndKey(AttachmentDao attachmentDao,
                                                   int type,
                                                   String registerId) {
    return g.a(attachmentDao).a(
        AttachmentDao.Properties.entityClass.a(type),
        AttachmentDao.Properties.entityId.a(registerId))
        .b(AttachmentDao.Properties.id).a().b();
  }

  public static List<Attachment> queryByNames(AttachmentDao attachmentDao,
                                              List<String> keys) {
    return g.a(attachmentDao)
        .a(AttachmentDao.Properties.key.a(keys))
        .b(AttachmentDao.Properties.id).a().b();
  }
}
