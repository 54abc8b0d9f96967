/*
 * Two level instrument kinds, electronic with code "1" and optical with code "2"; fromCode returns
 * Electronical for any other code and throws NullPointerException for null.
 */
package com.soldelio.pocket.core.level;

public enum  LevelKind {
    Electronical("1", "电子水准仪"),
    Optical("2", "光学水准仪");

    public String code;
    public String displayName;

    private LevelKind(String code, String displayName){
        this.code = code;
        this.displayName = displayName;
    }

    public static LevelKind fromCode(String code){
        switch (code){
            case "1":
                return Electronical;
            case "2":
                return Optical;
            default:
                return Electronical;
        }
    }
}
