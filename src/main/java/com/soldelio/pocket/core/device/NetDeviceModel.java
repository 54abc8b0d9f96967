/*
 * Network device models, each pairing a lowercase code with a display name.
 */
package com.soldelio.pocket.core.device;

public enum NetDeviceModel {
    NET05("net05", "NET05");

    private String code;
    private String displayName;

    private NetDeviceModel(String code, String displayName){
        this.code = code;
        this.displayName = displayName;
    }

    public static NetDeviceModel fromCode(String code){
        // Every code, matched or not, yields NET05, and a null code throws NullPointerException.
        switch (code){
            case "net05":
                return NET05;
            default:
                return NET05;
        }
    }
}
