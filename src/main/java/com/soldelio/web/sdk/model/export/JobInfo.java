/*
 * Gson maps client_id and job_name onto the two public string fields.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class JobInfo {
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("job_name")
    public String jobName;
}
