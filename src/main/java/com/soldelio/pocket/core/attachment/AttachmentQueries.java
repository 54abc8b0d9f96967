/*
 * Builds greenDAO queries over the attachment table. Rows are matched either by entity class and
 * owning entity id or by attachment key, and lists come back with the highest id first.
 */
package com.soldelio.pocket.core.attachment;

import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class AttachmentQueries {
  /**
   * Counts only rows of entity class 30 with the given entityId, the same class the downloader
   * writes. The long count is narrowed to int.
   */
  public static int countByKey(AttachmentDao attachmentDao, String key) {
    return (int) attachmentDao.queryBuilder().where(
      AttachmentDao.Properties.entityId.eq(key),
      AttachmentDao.Properties.entityClass
        .eq(30))
      .buildCount().count();
  }

  /**
   * registerId is matched against entityId, and results are newest first by id.
   */
  public static List<Attachment> queryByTypeAndKey(AttachmentDao attachmentDao,
                                                   int type,
                                                   String registerId) {
    return attachmentDao.queryBuilder().where(
        AttachmentDao.Properties.entityClass.eq(type),
        AttachmentDao.Properties.entityId.eq(registerId))
        .orderDesc(AttachmentDao.Properties.id).build().list();
  }

  /**
   * Matches every row whose key appears in the list.
   */
  public static List<Attachment> queryByNames(AttachmentDao attachmentDao,
                                              List<String> keys) {
    return attachmentDao.queryBuilder()
        .where(AttachmentDao.Properties.key.in(keys))
        .orderDesc(AttachmentDao.Properties.id).build().list();
  }
}
