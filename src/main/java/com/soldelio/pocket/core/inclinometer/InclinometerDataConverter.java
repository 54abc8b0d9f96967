/*
 * Converts inclinometer readings from the server DTO into the local entity and reads a round's
 * stored readings; it also loads the instrument-type choices from a string array resource.
 * DownloadTask uses fillEntity and queryByRouteOrdered, UploadTask uses queryByRoute.
 */
package com.soldelio.pocket.core.inclinometer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.InclinometerDataDao;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.web.sdk.model.export.InclinometerRecord;
import com.google.common.collect.Lists;


import java.util.List;

/**
 * 讲DTO转换为ENTITY
 */

public final class InclinometerDataConverter {

    /**
     * Each array entry is read as key:value; blank entries and entries that do not split into
     * exactly two parts after trimming are skipped, e.g. "a:b" gives the pair a,b while "a:b:c" is
     * dropped. The pair itself is split from the untrimmed entry, so surrounding spaces stay in
     * key and value.
     */
    public static List<ParcelablePair> loadInstrumentTypes(Context context){
        List<ParcelablePair> list = Lists.newArrayList();
        for (String item : context.getResources().getStringArray(R.array.inclinometer_instrument_type)) {
            if(item.trim().length()>0 && item.trim().split(":").length==2){
                list.add(ParcelablePair.of(item.split(":")[0],item.split(":")[1]));
            }
        }
        return list;
    }


    /**
     * Writes into and returns the entity passed in, so an already stored entity keeps its
     * identity; routeDataRoundClientId is not touched and is left to the caller.
     */
    public static InclinometerData fillEntity(@NonNull InclinometerData r_inclinometerData, @NonNull InclinometerRecord inclinometer) {
        r_inclinometerData.clientId = inclinometer.clientId;
        r_inclinometerData.fileName = inclinometer.fileName;
        r_inclinometerData.holeName = inclinometer.holeName;


        // A null date leaves the entity's current value, so refilling an existing entity keeps its
        // old date.
        if (inclinometer.surveyDate != null)
            r_inclinometerData.surveyDate = DateTimes.parseDate(inclinometer.surveyDate,"yyyy-MM-dd HH:mm:ss");
        if (inclinometer.downloadDate != null)
            r_inclinometerData.downloadDate = DateTimes.parseDate(inclinometer.downloadDate,"yyyy-MM-dd HH:mm:ss");
        //设置测斜仪类型，宽泛品牌/型号
        r_inclinometerData.inclinometerBrand = inclinometer.inclinometerBrand;
        r_inclinometerData.inclinometerType = inclinometer.inclinometerType;


        r_inclinometerData.valueFieldA = inclinometer.valueFieldA;
        r_inclinometerData.valueFieldB = inclinometer.valueFieldB;
        r_inclinometerData.valueFieldC = inclinometer.valueFieldC;
        r_inclinometerData.valueFieldD = inclinometer.valueFieldD;

        r_inclinometerData.stringFieldA = inclinometer.stringFieldD;
        r_inclinometerData.stringFieldB = inclinometer.stringFieldB;
        r_inclinometerData.stringFieldC = inclinometer.stringFieldC;
        r_inclinometerData.stringFieldD = "";

        return r_inclinometerData;
    }

    /**
     * Lists the round's readings, newest survey date first; queryByRouteOrdered builds the same
     * query.
     */
    public static List<InclinometerData> queryByRoute(InclinometerDataDao rInclinometerDataDao, String roundId) {
        return rInclinometerDataDao.queryBuilder()
                .where(InclinometerDataDao.Properties.routeDataRoundClientId.eq(roundId))
                .orderDesc(InclinometerDataDao.Properties.surveyDate)
                .build().list();
    }

    public static List<InclinometerData> queryByRouteOrdered(InclinometerDataDao rInclinometerDataDao, String roundId) {
        return rInclinometerDataDao.queryBuilder()
                .where(InclinometerDataDao.Properties.routeDataRoundClientId.eq(roundId))
                .orderDesc(InclinometerDataDao.Properties.surveyDate)
                .build().list();
    }


}
