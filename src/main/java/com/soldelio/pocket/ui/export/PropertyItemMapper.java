/*
 * Converts property key/value items between the server's models and the local entity. copyToEntity
 * writes a fetched PropertyInfo into an entity, and PropertyKeyValueToDto turns a stored entity
 * into an upload PropertyRecord, which lets it be used with Guava's list transforms.
 */
package com.soldelio.pocket.ui.export;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.web.sdk.model.export.PropertyInfo;
import com.soldelio.web.sdk.model.upload.PropertyRecord;
import com.google.common.base.Function;

public final class PropertyItemMapper {
    /**
     * Overwrites the entity's fields in place. A null createDate from the server keeps the
     * entity's existing date; any other value is parsed with the default date format.
     */
    public static void copyToEntity(@NonNull PropertyKeyValueItem item, @NonNull PropertyInfo value) {
        item.clientId = value.clientId;
        item.catalog = value.catalog;
        item.memo = value.memo;
        item.propertyKeyName = value.propertyKeyName;
        item.propertyKey = value.propertyKey;
        item.propertyValue = value.propertyValue;
        item.propertyValueName = value.propertyValueName;
        if (value.createDate != null) {
            item.createDate = DateTimes.parseDefaultDate(value.createDate);
        }
        item.routeDataRoundClientId = value.routeDataRoundClientId;
    }

    /**
     * A stored inspection item as the server takes it.
     */
    public static final class PropertyKeyValueToDto implements Function<PropertyKeyValueItem, PropertyRecord> {
        /**
         * Copies the same nine fields that copyToEntity writes into a new builder and builds the
         * record from it; the date is turned into text with formatDateOrEmpty.
         */
        @Override
        public PropertyRecord apply(PropertyKeyValueItem item) {
            PropertyRecord.Builder builder = new PropertyRecord.Builder((byte) 0);
            builder.clientId = item.clientId;
            builder.propertyKey = item.propertyKey;
            builder.propertyKeyName = item.propertyKeyName;
            builder.propertyValue = item.propertyValue;
            builder.propertyValueName = item.propertyValueName;
            builder.memo = item.memo;
            builder.createDate = DateTimes.formatDateOrEmpty(item.createDate);
            builder.catalog = item.catalog;
            builder.routeDataRoundClientId = item.routeDataRoundClientId;
            return new PropertyRecord(builder, (byte) 0);
        }
    }
}
