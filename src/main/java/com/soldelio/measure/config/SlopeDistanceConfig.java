/*
 * A GeoRecord preset whose constructor fixes its code, sets level to 60 and gives it a Chinese
 * tag.
 */
package com.soldelio.measure.config;

import com.soldelio.model.survey.GeoRecord;

public final class SlopeDistanceConfig extends GeoRecord {

    public SlopeDistanceConfig() {
        this.code = "14H";
        this.level = 60;
        this.tag = "斜距和角度测量";
    }

}
