/*
 * Gson model holding a single int count read from the wait_for_pay key.
 */
package com.soldelio.pocket.core.remote;

import com.google.gson.annotations.SerializedName;

public final class WaitPayCount {
    @SerializedName(value="wait_for_pay")
    public int waitForPay;
}
