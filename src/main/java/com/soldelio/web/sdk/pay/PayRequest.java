package com.soldelio.web.sdk.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 支付表单
 */
public final class PayRequest {

    /**
     * 商户appid
     */
    @SerializedName("app_id")
    public String appId;

    /**
     * 商户号
     */
    @SerializedName("partner_id")
    public String partnerId;

    /**
     * 预支付码
     */
    @SerializedName("pre_pay_id")
    public String prepayId;

    /**
     * 扩展字段
     */
    @SerializedName("package_name")
    public String packageValue;

    /**
     * 随机字符串
     */
    @SerializedName("noncestr")
    public String nonceStr;

    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    public String timeStamp;

    /**
     * 签名
     */
    @SerializedName("sign")
    public String sign;
}
