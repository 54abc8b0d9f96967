/*
 * Maps anchor readings between three shapes: the local RouteData entity, the AnchorData view
 * model, and the server's ColorReading and ColorValueRecord types. The eight numeric slots keep a
 * fixed pairing: valueOne/valueTwo with latitude/longitude (red), valueThree/valueFour with
 * altitude/northing (white), valueFive/valueSix with easting/xOffset (green), and
 * valueSeven/valueEight with yOffset/radius (yellow). The reason key travels in
 * AnchorData.createTime and the date string in description. Changing one mapping therefore needs
 * the same change in its counterparts.
 */
package com.soldelio.pocket.core.route;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.model.AnchorData;
import com.soldelio.web.sdk.model.export.ColorReading;
import com.soldelio.web.sdk.model.upload.ColorValueRecord;

public final class AnchorConverter {

  /**
   * Overwrites the entity's fields in place. Fields not set here keep whatever the entity held,
   * which is why callers pass a fresh RouteData.
   */
  static void copyToRouteData(@NonNull RouteData entity, @NonNull AnchorData data) {
    entity.clientId = data.title;
    entity.pointName = data.imageUrl;
    entity.pointClientId = data.linkUrl;
    entity.routeDataRoundClientId = data.subtitle;
    // A null description leaves createDate as it was; otherwise the text must match the pattern
    // below.
    if (data.description != null) {
      entity.createDate = DateTimes.parseDate(data.description, "yyyy-MM-dd HH:mm:ss");
    }
    // catalog is always reset to empty locally, while toRemoteAnchor sends a fixed catalog value.
    entity.catalog = "";
    entity.valueOne = data.latitude;
    entity.valueTwo = data.longitude;
    entity.valueThree = data.altitude;
    entity.valueFour = data.northing;
    entity.valueFive = data.easting;
    entity.valueSix = data.xOffset;
    entity.valueSeven = data.yOffset;
    entity.valueEight = data.radius;
    entity.reasonKey = data.createTime;
    entity.reasonValue = data.remark;
    // visible is stored as local, and toAnchorData reads it back, so upload state survives a save.
    entity.local = data.visible;
  }

  /**
   * Inverse of copyToRouteData. The date is written back with the same pattern, so a round trip
   * keeps it.
   */
  public static AnchorData toAnchorData(@NonNull RouteData data) {
    AnchorData.Builder builder = AnchorData.builder();
    builder.title = data.clientId;
    builder.subtitle = data.routeDataRoundClientId;
    builder.description = DateTimes.formatDate(data.createDate, "yyyy-MM-dd HH:mm:ss");
    builder.linkUrl = data.pointClientId;
    builder.imageUrl = data.pointName;
    builder.createTime = data.reasonKey;
    builder.remark = data.reasonValue;
    builder.easting = data.valueFive;
    builder.xOffset = data.valueSix;
    builder.yOffset = data.valueSeven;
    builder.radius = data.valueEight;
    builder.altitude = data.valueThree;
    builder.northing = data.valueFour;
    builder.latitude = data.valueOne;
    builder.longitude = data.valueTwo;
    builder.visible = data.local;
    return builder.build();
  }

  static public AnchorData fromRemoteAnchor(@NonNull ColorReading anchor) {
    AnchorData.Builder builder = AnchorData.builder();
    builder.title = anchor.routeDataClientId;
    builder.subtitle = anchor.routeDataRoundClientId;
    builder.description = anchor.createDate;
    builder.linkUrl = anchor.pointClientId;
    builder.imageUrl = anchor.pointName;
    builder.easting = anchor.greenOne;
    builder.xOffset = anchor.greenTwo;
    builder.yOffset = anchor.yellowOne;
    builder.radius = anchor.yellowTwo;
    builder.altitude = anchor.whiteOne;
    builder.northing = anchor.whiteTwo;
    builder.latitude = anchor.redOne;
    builder.longitude = anchor.redTwo;
    builder.createTime = anchor.reasonKey;
    builder.remark = anchor.reasonValue;
    // Readings from the server are marked false, so isUploadable rejects them and the list shows
    // them as uploaded.
    builder.visible = Boolean.FALSE;
    return builder.build();
  }

  // Builds the record that is sent to the server for a local anchor.
  static ColorValueRecord toRemoteAnchor(AnchorData data) {
    ColorValueRecord.Builder builder = new ColorValueRecord.Builder((byte) 0);
    builder.routeDataClientId = data.title;
    builder.routeDataRoundClientId = data.subtitle;
    builder.createDate = data.description;
    builder.catalog = "pit_anchor";
    builder.pointName = data.imageUrl;
    builder.pointClientId = data.linkUrl;
    builder.reasonKey = data.createTime;
    // The reason value goes through a setter whose returned builder replaces the current one.
    builder = builder.setReasonValue(data.remark);
    builder.whiteOne = data.altitude;
    builder.whiteTwo = data.northing;
    builder.yellowOne = data.yOffset;
    builder.yellowTwo = data.radius;
    builder.redOne = data.latitude;
    builder.redTwo = data.longitude;
    builder.greenOne = data.easting;
    builder.greenTwo = data.xOffset;
    return new ColorValueRecord(builder, (byte) 0);
  }

  /**
   * Returns false for a null anchor or an explicit false flag; a null flag counts as uploadable.
   */
  static public boolean isUploadable(AnchorData ar) {
    return ar != null && (ar.visible == null || ar.visible);
  }
}
