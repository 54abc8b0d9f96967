/*
 * Maps a reading from the JtmInclinometerData model onto a new local entity; of the value and
 * string fields only valueFieldA and stringFieldA get data, the rest keep their entity defaults.
 */
package com.soldelio.pocket.core.inclinometer;

import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.model.JtmInclinometerData;
import com.google.common.base.Function;

public final class JtmToEntityFunction implements Function<JtmInclinometerData, InclinometerData> {
    @Override
    public InclinometerData apply(JtmInclinometerData jtmInclinometerData) {
        final InclinometerData data = new InclinometerData();
        data.clientId = jtmInclinometerData.name;
        data.fileName = jtmInclinometerData.deviceType;
        data.holeName = jtmInclinometerData.pointName;
        data.downloadDate = jtmInclinometerData.endTime;
        data.surveyDate = jtmInclinometerData.startTime;
        //设置测斜仪类型，宽泛品牌/型号
        data.inclinometerBrand = "";
        data.inclinometerType = "";
        // The remark text becomes the round client id, which is what the round queries filter on.
        data.routeDataRoundClientId = jtmInclinometerData.remark;
        data.valueFieldA = jtmInclinometerData.depth;
        data.stringFieldA = jtmInclinometerData.code;
        return data;
    }
}
