/*
 * Loads adjustment conditions from the local greenDAO store and converts them to and from the web
 * SDK's types. convertFromRemote turns ConnectionLine records into AdjustCondition entities, and
 * convertToRemote turns one entity into an AdjustmentCondition for upload, copying the same fields
 * in each direction. Dates travel as "yyyy-MM-dd HH:mm:ss" text and are held as Date values
 * locally.
 */
package com.soldelio.pocket.core.adjustment;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.AdjustConditionDao;
import com.soldelio.pocket.database.greendao.entity.AdjustCondition;
import com.soldelio.web.sdk.model.upload.AdjustmentCondition;
import com.soldelio.web.sdk.model.export.ConnectionLine;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;


public final class AdjustConditionUtil {
  /**
   * Returns all conditions of one adjustment, newest createDate first.
   */
  public static List<AdjustCondition> queryList(AdjustConditionDao adjustConditionDao, String adjustmentId) {
    return adjustConditionDao.queryBuilder().where(AdjustConditionDao.Properties.adjustmentClientId.eq(adjustmentId))
      .orderDesc(AdjustConditionDao.Properties.createDate).build().list();
  }

  /**
   * Matches by clientId and returns the first match, or null when there is none. Every match is
   * loaded before the first is taken.
   */
  public static AdjustCondition queryFirst(AdjustConditionDao adjustConditionDao, String guid) {
    return Iterables.getFirst(adjustConditionDao.queryBuilder().where(AdjustConditionDao.Properties.clientId.eq(guid)).build().list(), null);
  }

  /**
   * Null or empty input gives an empty, modifiable list rather than null.
   */
  public static List<AdjustCondition> convertFromRemote(List<ConnectionLine> connectionList) {
    List<AdjustCondition> conditions = new ArrayList<>();
    if ((connectionList == null) || (connectionList.size() == 0)) {
      return conditions;
    }

    for (ConnectionLine connection : connectionList) {
      AdjustCondition condition = new AdjustCondition();
      condition.clientId = connection.clientId;
      condition.fromPointClientId = connection.fromPointClientId;
      condition.fromPointName = connection.fromPointName;
      condition.toPointClientId = connection.toPointClientId;
      condition.toPointName = connection.toPointName;
      condition.x = connection.coordX;
      condition.y = connection.coordY;
      condition.z = connection.coordZ;
      // A missing date stays unset instead of being parsed.
      if (connection.createDate != null) {
        condition.createDate = DateTimes.parseDate(connection.createDate,
          "yyyy-MM-dd HH:mm:ss");
      }
      if (connection.updateDate != null) {
        condition.updateDate = DateTimes.parseDate(connection.updateDate,
          "yyyy-MM-dd HH:mm:ss");
      }

      // degreeDisplay is carried along because the adapter uses it to choose between decimal and
      // DMS angle text.
      condition.angle = connection.angle;
      condition.degreeDisplay = connection.degreeDisplay;
      condition.distance = connection.distance;
      condition.routeDataRoundClientId = connection.routeDataRoundClientId;
      condition.adjustmentClientId = connection.adjustmentClientId;

      conditions.add(condition);
    }

    return conditions;
  }

  public static AdjustmentCondition convertToRemote(AdjustCondition condition) {
    AdjustmentCondition.Builder builder = new AdjustmentCondition.Builder((byte) 0);
    builder.clientId = condition.clientId;
    builder.fromPointClientId = condition.fromPointClientId;
    builder.fromPointName = condition.fromPointName;
    builder.toPointClientId = condition.toPointClientId;
    builder.toPointName = condition.toPointName;
    builder.x = condition.x;
    builder.y = condition.y;
    builder.z = condition.z;
    builder.angle = condition.angle;
    builder.degreeDisplay = condition.degreeDisplay;
    builder.distance = condition.distance;
    // Dates go back in the same text pattern they were parsed with, so a round trip keeps second
    // precision.
    builder.createDate = DateTimes.formatDate(condition.createDate,
      "yyyy-MM-dd HH:mm:ss");
    builder.updateDate = DateTimes.formatDate(condition.updateDate,
      "yyyy-MM-dd HH:mm:ss");

    // These two ids tie the condition to its round and its adjustment.
    builder.routeDataRoundClientId = condition.routeDataRoundClientId;
    builder.adjustmentClientId = condition.adjustmentClientId;

    return new AdjustmentCondition(builder, (byte) 0);
  }
}
