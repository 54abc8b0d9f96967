/*
 * Holds one organisation property setting: a key and a value, each with a display name, plus a
 * catalog, a memo, a creation date and the round it belongs to. As elsewhere in this package,
 * callers fill the Builder's public fields and pass it, with a byte that is never read, to the
 * public constructor. That constructor copies all nine values, and Gson writes them under the
 * annotated keys.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 组织属性设置
 */
@SuppressWarnings("unused")
public final class PropertyRecord   {


    @SerializedName("catalog")
    public String catalog;
    @SerializedName("client_id")
    public String clientId;
    /**
     * propertyKey, propertyValue and their name fields are set independently; nothing here keeps a
     * display name in step with its key or value.
     */
    @SerializedName("property_key")
    public String propertyKey;
    @SerializedName("property_key_name")
    public String propertyKeyName;
    @SerializedName("property_value")
    public String propertyValue;
    @SerializedName("property_value_name")
    public String propertyValueName;
    @SerializedName("memo")
    public String memo;

    @SerializedName("create_date")
    public String createDate;
    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;


    // byte 参数仅用于区分重载
    public PropertyRecord(final Builder builder, byte b) {
        this(builder);
    }

    private PropertyRecord(final Builder builder) {
        catalog = builder.catalog;
        clientId = builder.clientId;
        propertyKey = builder.propertyKey;
        propertyKeyName = builder.propertyKeyName;
        propertyValue = builder.propertyValue;
        propertyValueName = builder.propertyValueName;
        memo = builder.memo;
        createDate = builder.createDate;
        routeDataRoundClientId = builder.routeDataRoundClientId;


    }


    public final static class Builder   {

        public String catalog;
        public String clientId;
        public String propertyKey;
        public String propertyKeyName;
        public String propertyValue;
        public String propertyValueName;
        public String memo;

        public String createDate;
        public String routeDataRoundClientId;


        // byte 参数仅用于区分重载
        public Builder(byte b) {
            this();
        }

        private Builder() {
        }



    }
}
