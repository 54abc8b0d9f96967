package com.soldelio.web.sdk.model.survey.upload;

import com.soldelio.pocket.model.LimitSettings;
import com.google.gson.annotations.SerializedName;

/** A station's observation settings as the survey types other than traverse store them. */
public class ObservationSetting {

    @SerializedName("tolerance")
    public LimitSettings tolerance;
}
