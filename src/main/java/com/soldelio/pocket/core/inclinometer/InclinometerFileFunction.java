/*
 * Turns a stored inclinometer entity into the upload DTO used by UploadTask, copying the fields
 * across, including the round client id. Dates are formatted with the same pattern fillEntity
 * parses, so a reading downloaded and uploaded again keeps its timestamps to the second.
 */
package com.soldelio.pocket.core.inclinometer;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.web.sdk.model.upload.InclinometerFile;
import com.google.common.base.Function;

final class InclinometerFileFunction implements Function<InclinometerData, InclinometerFile> {
    @Override
    public InclinometerFile apply(InclinometerData r_inclinometerData) {

        // A null entity maps to null instead of a DTO, so a list transformed with this function
        // can carry null entries.
        if (r_inclinometerData == null) return null;
        InclinometerFile.Builder builder = new InclinometerFile.Builder((byte) 0);
        builder.clientId = r_inclinometerData.clientId;
        builder.fileName = r_inclinometerData.fileName;
        builder.holeName = r_inclinometerData.holeName;
        builder.surveyDate = DateTimes.formatDate(r_inclinometerData.surveyDate,"yyyy-MM-dd HH:mm:ss");
        builder.downloadDate = DateTimes.formatDate(r_inclinometerData.downloadDate,"yyyy-MM-dd HH:mm:ss");
        builder.inclinometerBrand = r_inclinometerData.inclinometerBrand;
        builder.inclinometerType = r_inclinometerData.inclinometerType;
        // Unlike fillEntity on download, the round client id goes out with each file, tying the
        // reading to its round on the server.
        builder.routeDataRoundClientId = r_inclinometerData.routeDataRoundClientId;
        builder.valueFieldA = r_inclinometerData.valueFieldA;
        builder.valueFieldB = r_inclinometerData.valueFieldB;
        builder.valueFieldC = r_inclinometerData.valueFieldC;
        builder.valueFieldD = r_inclinometerData.valueFieldD;
        builder.stringFieldA = r_inclinometerData.stringFieldA;
        builder.stringFieldB = r_inclinometerData.stringFieldB;
        builder.stringFieldC = r_inclinometerData.stringFieldC;
        builder.stringFieldD = r_inclinometerData.stringFieldD;
        return new InclinometerFile(builder, (byte) 0);
    }
}
