/*
 * Pairs a tolerance key and value string with a nested LimitSettings object under tolerance; with
 * no builder, callers or Gson set the public fields directly.
 */
package com.soldelio.web.sdk.model.upload;

import com.soldelio.pocket.model.LimitSettings;
import com.google.gson.annotations.SerializedName;

/**
 * 公差设定
 */
@SuppressWarnings("unused")
public class ToleranceSetting {


    @SerializedName("tolerance_key")
    public String toleranceKey;

    @SerializedName("tolerance_value")
    public String toleranceValue;


    @SerializedName("tolerance")
    public LimitSettings tolerance;
}
