/*
 * Turns a stored property item into an upload PropertyRecord through Guava's raw Function, copying
 * the same nine fields as PropertyItemMapper.PropertyKeyValueToDto.
 */
package com.soldelio.pocket.ui.export;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.web.sdk.model.upload.PropertyRecord;
import com.google.common.base.Function;

public final class PropertyRecordFunction implements Function {
    /**
     * Input must be a PropertyKeyValueItem, or the cast throws ClassCastException. The date is
     * written through formatDate with the fixed pattern yyyy-MM-dd HH:mm:ss, not through
     * formatDateOrEmpty.
     */
    @Override
    public final Object apply(Object input) {
        PropertyKeyValueItem item = (PropertyKeyValueItem) input;
        PropertyRecord.Builder builder = new PropertyRecord.Builder((byte) 0);
        builder.clientId = item.clientId;
        builder.catalog = item.catalog;
        builder.memo = item.memo;
        builder.createDate = DateTimes.formatDate(item.createDate, "yyyy-MM-dd HH:mm:ss");
        builder.propertyKey = item.propertyKey;
        builder.propertyKeyName = item.propertyKeyName;
        builder.propertyValue = item.propertyValue;
        builder.propertyValueName = item.propertyValueName;
        builder.routeDataRoundClientId = item.routeDataRoundClientId;
        return new PropertyRecord(builder, (byte) 0);
    }
}
