/*
 * Carries the error code and message from a failed request's JSON body, and toString joins both
 * into one prompt line.
 */
package com.soldelio.web.sdk.error;

import com.google.gson.annotations.SerializedName;

/**
 * 请求失败返回的错误信息
 */
public class ErrorResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    public String message;

    @Override
    public String toString() {
        return "提示：错误码：" + code + ", " + message;
    }
}
