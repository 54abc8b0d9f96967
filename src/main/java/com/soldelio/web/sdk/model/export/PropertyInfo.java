/*
 * Gson binds one property entry: a key and a value, each with a display name, plus a memo, a
 * catalog, a creation date and the round it belongs to. Every field is a String, so numeric or
 * boolean property values arrive as text, and any absent key stays null.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class PropertyInfo {
    /**
     * 数据交换ID
     */
    @SerializedName("client_id")
    public String clientId;
    /**
     * 属性键key
     */
    @SerializedName("property_key")
    public String propertyKey;
    /**
     * 属性键名称
     */
    @SerializedName("property_key_name")
    public String propertyKeyName;
    /**
     * 属性值value
     */
    @SerializedName("property_value")
    public String propertyValue;
    /**
     * 属性值名称
     */
    @SerializedName("property_value_name")
    public String propertyValueName;
    /**
     * 属性备注
     */
    @SerializedName("memo")
    public String memo;
    /**
     * 创建时间
     */
    @SerializedName("create_date")
    public String createDate;
    /**
     * 类别
     */
    @SerializedName("catalog")
    public String catalog;
    /**
     * 数据所属轮次数据ID
     */
    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;
}
