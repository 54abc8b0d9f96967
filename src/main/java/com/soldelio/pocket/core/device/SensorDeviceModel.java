/*
 * Sensor device models, each pairing a lowercase code such as "ds-101ac" with its uppercase
 * display name; fromCode maps a code back to its model.
 */
package com.soldelio.pocket.core.device;

public enum SensorDeviceModel {
    MS05("ms05", "MS05"),
    MS05AX("ms05ax", "MS05AX"),
    MS1AX("ms1ax", "MS1AX"),
    DS101AC("ds-101ac","DS-101AC"),
    DS102AC("ds-102ac","DS-102AC"),
    OS101("os-101","OS-101"),
    OS102("os-102","OS-102"),
    OS602G("os-602g","OS-602G"),
    ES101("es-101","ES-101"),
    ES102("es-102","ES-102"),
    ES602G("es-602g","ES-602G"),
    GT1001("gt-1001","GT-1001");

    private String code;
    private String displayName;

    private SensorDeviceModel(String code, String displayName){
        this.code = code;
        this.displayName = displayName;
    }

    /**
     * Matching is exact and case-sensitive, so fromCode("MS1AX") finds no case and returns MS05,
     * the same fallback any unknown code gets.
     */
    public static SensorDeviceModel fromCode(String code){
        // Switching on a null string throws NullPointerException, so callers must pass a non-null
        // code.
        switch (code) {
            case "ms05":
                return MS05;
            case "ms1ax":
                return MS1AX;
            case "ms05ax":
                return MS05AX;
            case "ds-101ac":
                return DS101AC;
            case "ds-102ac":
                return DS102AC;
            case "os-101":
                return OS101;
            case "os-102":
                return OS102;
            case "os-602g":
                return OS602G;
            case "es-101":
                return ES101;
            case "es-102":
                return ES102;
            case "es-602g":
                return ES602G;
            case "gt-1001":
                return GT1001;
            default:
                return MS05;
        }
    }
}
