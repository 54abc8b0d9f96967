/*
 * Gson-mapped response holding a list of data items along with a model id and a version number.
 * toString renders the whole object as JSON through JsonUtil.
 */
package com.soldelio.pocket.base;

import com.soldelio.pocket.util.JsonUtil;

import java.util.List;

public final class DataResponse<T> {

    @com.google.gson.annotations.SerializedName("data")
    private List<T> data;

    @com.google.gson.annotations.SerializedName("model_id")
    private String modelId;

    @com.google.gson.annotations.SerializedName("version")
    private int version;

    /**
     * Used by Gson; data and modelId stay null and version stays 0 until parsing fills them.
     */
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
