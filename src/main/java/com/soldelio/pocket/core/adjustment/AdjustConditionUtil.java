package com.soldelio.pocket.core.adjustment;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.AdjustConditionDao;
import com.soldelio.pocket.database.greendao.entity.AdjustCondition;
import com.soldelio.web.sdk.model.upload.AdjustmentCondition;
import com.soldelio.web.sdk.model.export.ConnectionLine;
import com.google.common.collect.q;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.a.d.g;

public final class AdjustConditionUtil {
  public static List<AdjustCondition> queryList(AdjustConditionDao adjustConditionDao, String adjustmentId) {
    return g.a(adjustConditionDao).a(AdjustConditionDao.Properties.adjustmentClientId.a(adjustmentId))
      .b(AdjustConditionDao.Properties.createDate).a().b();
  }

  public static AdjustCondition queryFirst(AdjustConditionDao adjustConditionDao, String guid) {
    return q.b(g.a(adjustConditionDao).a(AdjustConditionDao.Properties.clientId.a(guid)).a().b());
  }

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
      condition.xCoord = connection.coordX;
      condition.yCoord = connection.coordY;
      condition.zCoord = connection.coordZ;
      if (connection.createDate != null) {
        condition.createDate = DateTimes.formatDate(connection.createDate,
          "");
      }
      if (connection.updateDate != null) {
        condition.updateDate = DateTimes.formatDate(connection.updateDate,
          "");
      }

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
    AdjustmentCondition.Builder builder = AdjustmentCondition.Builder.newBuilder();
    builder.clientId = condition.clientId;
    builder.fromPointClientId = condition.fromPointClientId;
    builder.fromPointName = condition.fromPointName;
    builder.toPointClientId = condition.toPointClientId;
    builder.toPointName = condition.toPointName;
    builder.x = condition.xCoord;
    builder.y = condition.yCoord;
    builder.z = condition.zCoord;
    builder.angle = condition.angle;
    builder.degreeDisplay = condition.degreeDisplay;
    builder.distance = condition.distance;
    builder.createDate = DateTimes.parseDate(condition.createDate,
      "");
    builder.updateDate = DateTimes.parseDate(condition.updateDate,
      "");

    builder.routeDataRoundClientId = condition.routeDataRoundClientId;
    builder.adjustmentClientId = condition.adjustmentClientId;

    return builder.build();
  }
}
