package com.soldelio.pocket.base;

import com.soldelio.pocket.util.JsonUtil;

import java.util.List;

/**
 * Envelope holding a list under "data" plus model id and version. toString prints it as JSON.
 */
public final class DataResponse<T> {

    @com.google.gson.a.c_2(a = "data")
    private List<T> data;

    @com.google.gson.a.c_2(a = "model_id")
    private String modelId;

    @com.google.gson.a.c_2(a = "version")
    private int version;

    public DataResponse() {
    }

    public DataResponse(List<T> data, String modelId, int version) {
        this.data = data;
        this.modelId = modelId;
        this.version = version;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
