package com.soldelio.pocket.ui.export;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.web.sdk.model.export.PropertyInfo;
import com.google.common.base.Function;

public final class PropertyItemMapper {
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
    public static final class PropertyKeyValueToDto implements Function<PropertyKeyValueItem, PropertyInfo> {
        @Override
        public PropertyInfo apply(PropertyKeyValueItem item) {
            PropertyInfo info = new PropertyInfo();
            info.clientId = item.clientId;
            info.propertyKey = item.propertyKey;
            info.propertyKeyName = item.propertyKeyName;
            info.propertyValue = item.propertyValue;
            info.propertyValueName = item.propertyValueName;
            info.memo = item.memo;
            info.createDate = DateTimes.formatDateOrEmpty(item.createDate);
            info.catalog = item.catalog;
            info.routeDataRoundClientId = item.routeDataRoundClientId;
            return info;
        }
    }
}
