package com.soldelio.pocket.domain.metrics;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.util.JsonUtil;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;

public final class MetricsParser {
    // Returns an empty list when the entity holds no JSON or it cannot be parsed
    public static List<Metrics> fromEntity(CommonJsonData entity) {
        try {
            return entity != null && !Strings.isNullOrEmpty(entity.jsonString) ? JsonUtil.fromJsonList(entity.jsonString, Metrics.class) : Lists.newArrayList();
        } catch (Exception e) {
            Log2.logException(e);
            return Lists.newArrayList();
        }
    }
}
