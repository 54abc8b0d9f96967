/*
 * Reads the list under the JSON key HeWeather5 as ServerTimeResponse entries.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WeatherResponse {
    @SerializedName("HeWeather5")
    public List<ServerTimeResponse> weatherList;
}
