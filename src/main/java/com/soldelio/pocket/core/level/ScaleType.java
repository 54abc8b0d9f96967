/*
 * Two rod scale graduations, 1 cm with code "1" and 0.5 cm with code "2"; fromCode returns OneCM
 * for any other code.
 */
package com.soldelio.pocket.core.level;

public enum ScaleType {
    OneCM("1", "1CM标尺分划"),
    HalfOneCM("2", "0.5CM标尺分划");

    public String code;
    public String displayName;

    private ScaleType(String code, String displayName){
        this.code = code;
        this.displayName = displayName;
    }

    public static ScaleType fromCode(String code){
        switch (code){
            case "1":
                return OneCM;
            case "2":
                return HalfOneCM;
            default:
                return OneCM;
        }
    }
}
