/*
 * Describes the client device and app version sent with an upload. Its fields are private and are
 * set only through the Builder: newBuilder or builder gives an empty one, the caller fills its
 * public fields, and build copies them into a new DeviceInfo. Gson can serialize that object by
 * reflection.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 设备信息
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class DeviceInfo {



    @SerializedName("client_version")
     private    String clientVersion;
    @SerializedName("device_name")
     private    String deviceName;
    // deviceType and deviceOs are Integer codes stored as given; they stay null when the Builder
    // left them unset.
    @SerializedName("device_type")
     private    Integer deviceType;
    @SerializedName("device_id")
     private    String deviceId;
    @SerializedName("device_os")
     private    Integer deviceOs;
    @SerializedName("os_version")
     private    String osVersion;

    private DeviceInfo(Builder builder) {
        this.clientVersion =builder.clientVersion;
        this.deviceName =builder.deviceName;
        this.deviceType =builder.deviceType;
        this.deviceId =builder.deviceId;
        this.deviceOs =builder.deviceOs;
        this.osVersion =builder.osVersion;

    }
    /**
     * @return  build 对象
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    // Alias of newBuilder; each call to either returns a fresh, independent Builder.
    public static Builder builder() {
        return newBuilder();
    }


    public  final  static   class Builder {
        public String clientVersion;
        public String deviceName;
        public Integer deviceType;
        public String deviceId;
        public Integer deviceOs;
        public String osVersion;


        private Builder() {
        }


        /**
         * Builder 对象 构建
         * @return DeviceInfo 对象
         */
        public DeviceInfo build(){
            return    new    DeviceInfo(this);
        }
    }


}
