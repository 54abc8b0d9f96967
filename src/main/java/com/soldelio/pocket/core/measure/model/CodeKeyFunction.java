/*
 * Guava Function that gives each record a Comparable key: the map's value for the record's
 * pointName.
 */
package com.soldelio.pocket.core.measure.model;

import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.google.common.base.Function;

import java.util.Map;

public final class CodeKeyFunction implements Function<TotalStationRecordEntity,Comparable>{

    final Map map;

    public CodeKeyFunction(Map map) {
        this.map = map;
    }

    @Override
    public Comparable apply(TotalStationRecordEntity input) {
        // A value that is not Comparable throws ClassCastException here.
        return (Comparable) map.get(input.pointName);
    }
}
