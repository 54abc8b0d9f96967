/*
 * A concrete LevelRecord that can only be built through create(). It stamps the creation time as
 * "yyyy-MM-dd HH:mm:ss" and uses the same text as the first update time.
 */
package com.soldelio.pocket.domain.level;

import com.soldelio.pocket.common.format.DateTimes;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class LevelSimple extends LevelRecord {
    @SerializedName("model_id")
    public static String modelId = "LevelSimpleVersion1";
    @SerializedName("version")
    public static int version = 1;

    private LevelSimple() {
    }

    public static LevelSimple create() {
        LevelSimple result = new LevelSimple();
        result.createDate = DateTimes.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        // A new record starts with its update time equal to its creation time.
        result.updateDate = result.createDate;
        return result;
    }
}
