package com.soldelio.pocket.core.config;

import com.soldelio.pocket.account.AccountHelper;

public final class DeviceInfo {
    public static String getDeviceCode() {
        return AccountHelper.getUserId() + "";
    }

    /** The members' key: kept apart from getDeviceCode, under which the settings are stored. */
    public static String getDeviceSerial() {
        return "serial_" + AccountHelper.getUserId();
    }
}
