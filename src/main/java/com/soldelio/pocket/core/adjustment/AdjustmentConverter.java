/*
 * Converts between the local Adjustment entity and the web SDK's EntityRecord and RouteEntity.
 * Both methods use the same field pairing in opposite directions: title holds clientId, note holds
 * routeClientId, status holds entityClass, code holds entityClientId, reason holds
 * routeDataRoundClientId, operator holds surveyStationClientIds, attachmentPath holds
 * attachmentFileClientIds, beginDate holds createDate and endDate holds updateDate.
 */
package com.soldelio.pocket.core.adjustment;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.Adjustment;
import com.soldelio.web.sdk.model.upload.RouteEntity;
import com.soldelio.web.sdk.model.export.EntityRecord;

public final class AdjustmentConverter {

  /**
   * Null in gives null out. An exception while copying is logged, and the partly filled entity is
   * still returned.
   */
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

      // Dates are parsed only when present and otherwise stay unset.
      if(entityRecord.createDate != null){
        adjustment.beginDate = DateTimes.parseDate(entityRecord.createDate,
          "yyyy-MM-dd HH:mm:ss");
      }
      if(entityRecord.updateDate != null){
        adjustment.endDate = DateTimes.parseDate(entityRecord.updateDate,
          "yyyy-MM-dd HH:mm:ss");
      }
    }catch(Exception ex){
      Log2.logException(ex);
    }
    return adjustment;
  }

  /**
   * Dates are formatted with the same pattern fromRemote parses, so both directions agree.
   */
  public static RouteEntity toRemote(@NonNull Adjustment adjustment) {
    RouteEntity.Builder builder = new RouteEntity.Builder((byte) 0);
    builder.clientId = adjustment.title;
    builder.createDate = DateTimes.formatDate(adjustment.beginDate,
      "yyyy-MM-dd HH:mm:ss");
    builder.updateDate = DateTimes.formatDate(adjustment.endDate,
      "yyyy-MM-dd HH:mm:ss");
    builder.surveyStationClientIds = adjustment.operator;
    builder.routeClientId = adjustment.note;
    builder.routeDataRoundClientId = adjustment.reason;
    builder.entityClass = adjustment.status;
    builder.entityClientId = adjustment.code;
    builder.attachmentFileClientIds = adjustment.attachmentPath;
    return new RouteEntity(builder, (byte) 0);
  }
}
