package com.soldelio.pocket.base;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every backend reply: {"code":…, "message":…, "data":…, "system_time":…}. Code
 * 200 is success; any other code is an error whose message the screens show. system_time is the
 * server's clock (milliseconds), which the list screens keep.
 */
public class ApiResponse<T> {

    public static final int SUCCESS = 200;

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;

    @SerializedName("system_time")
    public String systemTime;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
