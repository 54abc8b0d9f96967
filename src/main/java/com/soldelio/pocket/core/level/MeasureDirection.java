/*
 * Two survey directions with codes "1" for Direct and "2" for Reversed; fromCode returns Direct
 * for any other code and throws NullPointerException for null.
 */
package com.soldelio.pocket.core.level;

public enum MeasureDirection {
    Direct("1", "往测"),
    Reversed("2", "返测");

    public String code;
    public String displayName;

    private MeasureDirection(String code, String displayName){
        this.code = code;
        this.displayName = displayName;
    }

    public static MeasureDirection fromCode(String code){
        switch (code){
            case "1":
                return Direct;
            case "2":
                return Reversed;
            default:
                return Direct;
        }
    }
}
