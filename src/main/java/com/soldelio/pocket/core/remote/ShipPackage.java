/*
 * Gson model that pairs a ship_code value with a pack_id value, both read as strings.
 */
package com.soldelio.pocket.core.remote;

import com.google.gson.annotations.SerializedName;

public final class ShipPackage {
    @SerializedName(value="ship_code")
    public String shipCode;

    @SerializedName(value="pack_id")
    public String packId;
}
