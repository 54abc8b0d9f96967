/*
 * Holds one shipment tracking entry from JSON.
 */
package com.soldelio.web.sdk.model.order;

import com.google.gson.annotations.SerializedName;

public final class TrackingStatus {
    /**
     * The implicit no-argument constructor runs these initializers, so a key absent from the JSON
     * leaves an empty string instead of null.
     */
    @SerializedName("track_status") public String trackStatus    = "";
    @SerializedName("short_status") public String shortStatus    = "";
    @SerializedName("track_date") public String trackDate        = "";
    /**
     * Without a SerializedName annotation, sequence uses its field name as the JSON key.
     */
    public int sequence = 0;
    @SerializedName("tracking_no") public String trackingNo;
    @SerializedName("latest_info") public String latestInfo;
}
