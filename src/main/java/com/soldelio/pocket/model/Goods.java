/*
 * Product entry filled from JSON through Gson's SerializedName keys. The getters turn a missing
 * username or avatar into an empty string, choose between two image fields, and combine two fields
 * into one certification check. clone returns a shallow copy.
 */
package com.soldelio.pocket.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品
 */
public final class Goods implements Serializable, Cloneable {

    /**
     * 封面
     */
    @SerializedName("cover")
    protected String cover;

    @SerializedName("avatar")
    protected String avatar;

    /**
     * 图片
     */
    @SerializedName("pic")
    protected String picture;

    /**
     * 用户ID
     */
    @SerializedName("user_id")
    protected String userId;

    /**
     * 用户名
     */
    @SerializedName("username")
    protected String username;

    /**
     * 商品价格
     */
    @SerializedName("price")
    protected Long price;

    /**
     * 库存数量
     */
    @SerializedName("stock")
    protected Integer stock;

    @SerializedName("cst")
    protected Integer certStatus;

    @SerializedName("ctf")
    protected String certificate;

    /**
     * The copy shares the same String and boxed-number instances as the original. Goods implements
     * Cloneable, so super.clone does not throw, and the catch in shallowCopy is not reached in
     * that case.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return shallowCopy();
    }

    private Goods shallowCopy() {
        Goods goods = null;
        try {
            goods = (Goods) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return goods;
    }

    public Long getPrice() {
        return price;
    }

    public Integer getStock() {
        return stock;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    /**
     * A null or whitespace-only picture falls back to cover, and then to an empty string. For
     * example, picture "  " with cover "c.jpg" returns "c.jpg", and both null returns "".
     */
    public String getImageUrl() {
        if (picture == null || picture.trim().isEmpty()) {
            return cover == null ? "" : cover;
        } else {
            return picture;
        }
    }

    /**
     * True when certStatus equals 1 or certificate is non-empty. For example, certStatus 0 with
     * certificate "A1" gives true, and certStatus null with certificate null gives false.
     */
    public boolean isCertified() {
        return (certStatus != null && 1 == certStatus) || !Strings.isNullOrEmpty(certificate == null ? "" : certificate);
    }
}
