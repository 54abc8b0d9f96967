/*
 * Maps the string codes "0" and "1" to the instrument's two faces, each carrying a Chinese display
 * label.
 */
package com.soldelio.measure.face;

/**
 * 当前仪器的状态，左盘 or 右盘
 */

public enum FaceState {
    Left("0", "盘左"),
    Right("1", "盘右")
    ;

    private String code;

    public String label;

    FaceState(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Any code other than "1", including unknown values, yields Left; a null code throws
     * NullPointerException from the string switch.
     */
    public static FaceState fromCode(String code) {
        switch (code) {
            case "0": return Left;
            case "1": return Right;
            default: return Left;
        }
    }
}
