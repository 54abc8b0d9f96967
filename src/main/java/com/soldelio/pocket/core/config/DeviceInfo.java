package com.soldelio.pocket.core.config;

import com.soldelio.pocket.account.AccountHelper;

public final class DeviceInfo {
    public static String getDeviceCode() {
        return AccountHelper.getUserId() + "";
    }

    public static String getDeviceSerial() {
        return AccountHelper.getUserId() + "";
    }
}
