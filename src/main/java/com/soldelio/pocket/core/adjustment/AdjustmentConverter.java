package com.soldelio.pocket.core.adjustment;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.Adjustment;
import com.soldelio.web.sdk.model.upload.RouteEntity;
import com.soldelio.web.sdk.model.export.EntityRecord;

public final class AdjustmentConverter {

  public static Adjustment fromRemote(EntityRecord entityRecord){
    if(entityRecord == null){
      return null;
    }
    Adjustment adjustment = new Adjustment();
    try{
      adjustment.title = entityRecord.clientId;
      adjustment.note = entityRecord.routeClientId;
      adjustment.status = entityRecord.entityClass;
      adjustment.code = entityRecord.entityClientId;
      adjustment.reason = entityRecord.routeDataRoundClientId;
      adjustment.operator = entityRecord.surveyStationClientIds;
      adjustment.attachmentPath = entityRecord.attachmentFileClientIds;

      if(entityRecord.createDate != null){
        adjustment.beginDate = DateTimes.formatDate(entityRecord.createDate,
          "");
      }
      if(entityRecord.updateDate != null){
        adjustment.endDate = DateTimes.formatDate(entityRecord.updateDate,
          "");
      }
    }catch(Exception ex){
      Log2.logException(ex);
    }
    return adjustment;
  }

  public static RouteEntity toRemote(@NonNull Adjustment adjustment) {
    RouteEntity.Builder builder = RouteEntity.Builder.create();
    builder.clientId = adjustment.title;
    builder.createDate = DateTimes.parseDate(adjustment.beginDate,
      "");
    builder.updateDate = DateTimes.parseDate(adjustment.endDate,
      "");
    builder.surveyStationClientIds = adjustment.operator;
    builder.routeClientId = adjustment.note;
    builder.routeDataRoundClientId = adjustment.reason;
    builder.entityClass = adjustment.status;
    builder.entityClientId = adjustment.code;
    builder.attachmentFileClientIds = adjustment.attachmentPath;
    return builder.build();
  }
}
