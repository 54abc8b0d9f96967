/*
 * Gson maps a station entry's client ID, name, station client ID and device ID from snake_case
 * keys; all four are strings.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class StationInfo {
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("station_name")
    public String stationName;
    @SerializedName("station_client_id")
    public String stationClientId;
    @SerializedName("device_id")
    public String deviceId;
}
