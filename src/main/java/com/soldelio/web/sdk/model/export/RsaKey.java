/*
 * Holds an RSA public key as the modulus and exponent strings read from JSON.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * RSA公钥
 */
public final class RsaKey {
    @SerializedName("modulus")
    public String modulus;
    @SerializedName("exponent")
    public String exponent;
}
