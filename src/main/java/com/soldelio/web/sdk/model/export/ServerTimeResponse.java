/*
 * Gson reads the JSON "now" field into serverTime, typed Weather.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class ServerTimeResponse {
  @SerializedName("now")
  public Weather serverTime;
}
