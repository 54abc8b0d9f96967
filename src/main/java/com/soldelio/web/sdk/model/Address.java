/*
 * Describes a user's delivery address, which Gson maps to and from JSON under the snake_case key
 * on each field. An instance is built by getting an AddressBuilder from newBuilder, filling it,
 * and passing it to the constructor. The constructor copies each builder field once, so later
 * changes to the builder do not reach the Address. AddressStatus gives the numeric codes 0, 1 and
 * 2 used by the status field.
 */
package com.soldelio.web.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户收货地址 model
 */
public final class Address implements Serializable {


    /**
     * Fields left unset on the builder copy over as null, except status, which is an int and so
     * becomes 0, the code of DELETED.
     */
    public Address(AddressBuilder builder) {
        this.addressId = builder.addressId;
        this.addressUsername = builder.addressUsername;
        this.userId = builder.userId;
        this.isDefault = builder.isDefault;
        this.provinceId = builder.provinceId;
        this.provinceName = builder.provinceName;
        this.cityId = builder.cityId;
        this.cityName = builder.cityName;
        this.districtId = builder.districtId;
        this.districtName = builder.districtName;
        this.address = builder.address;
        this.zipCode = builder.zipCode;
        this.mobile = builder.mobile;
        this.status = builder.status;
    }

    /**
     * Creates builder to build {@link Address}.
     *
     * @return created builder
     */
    public static AddressBuilder newBuilder() {
        return new AddressBuilder();
    }

    @SerializedName("address_id") public String addressId;

    @SerializedName("address_username") public String addressUsername;

    @SerializedName("user_id") private String userId;

    @SerializedName("is_default") public Boolean isDefault;

    @SerializedName("province_id") private String provinceId;

    @SerializedName("province_name") public String provinceName;

    @SerializedName("city_id") private String cityId;

    @SerializedName("city_name") public String cityName;

    @SerializedName("district_id") private String districtId;

    @SerializedName("district_name") public String districtName;

    @SerializedName("address") public String address;

    @SerializedName("zip_code") private String zipCode;

    @SerializedName("mobile") public String mobile;

    @SerializedName("status") public int status;

    /**
     *  builder class for building instances of {@link Address}
     *
     */
    public static final class AddressBuilder {
        /**
         * Code outside this package can set only the public fields. addressId, userId, zipCode and
         * status are package-private, so only classes in com.soldelio.web.sdk.model can fill them.
         */
        String addressId;
        public String addressUsername;
        String userId;
        public Boolean isDefault;
        public String provinceId;
        public String provinceName;
        public String cityId;
        public String cityName;
        public String districtId;
        public String districtName;
        public String address;
        String zipCode;
        public String mobile;
        int status;

        /**
         * With a private constructor, newBuilder is the only way for code outside Address to
         * obtain a builder.
         */
        private AddressBuilder() {
        }
    }

    /**
     *  enum class representing address status
     */
    public enum AddressStatus {
        DELETED(0),
        AVAILABLE(1),
        DEFAULT(2);

        public Integer value;

        AddressStatus(Integer v) {
            this.value = v;
        }
    }

}
