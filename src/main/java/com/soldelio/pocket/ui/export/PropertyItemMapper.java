package com.soldelio.pocket.ui.export;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.web.sdk.model.export.PropertyInfo;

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
            item.createDate = DateTimes.parseDate(value.createDate, "");
        }
        item.routeDataRoundClientId = value.routeDataRoundClientId;
    }
}
