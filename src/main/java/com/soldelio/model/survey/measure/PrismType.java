/*
 * Prism kinds with integer codes 0 to 12 and display descriptions; fromCode turns a code back into
 * a constant.
 */
package com.soldelio.model.survey.measure;

public enum PrismType {
    Round(0, "徕卡圆棱镜"),

    Mini(1, "徕卡小棱镜"),

    Tape(2, "徕卡反射片"),

    Prism360(3, "徕卡360°棱镜"),

    User1(4, "User1"),

    User2(5, "User2"),

    User3(6, "User3"),

    Prism360Mini(7, "徕卡360°小棱镜"),

    MiniZero(8, "徕卡0常数小棱镜"),

    User(9, "User"),

    NdsTape(10, "徕卡NDS目标"),

    GRZ121_ROUND(11, "GRZ121 360°"),

    MA_MPR122(12, "MPR122");

    public Integer code;

    public String description;

    private PrismType(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Only 0, 1, 2 and 9 map to their own constants; every other code, including 3 to 8 and 10 to
     * 12 declared above, returns Round, so fromCode(3) gives Round rather than Prism360. A null
     * code throws NullPointerException.
     */
    public static PrismType fromCode(final Integer caseCode) {
        PrismType prismType;
        switch (caseCode) {
            case 0:
                prismType = Round;
                break;
            case 1:
                prismType = Mini;
                break;
            case 2:
                prismType = Tape;
                break;
            case 9:
                prismType = User;
                break;
            default:
                prismType = Round;
                break;
        }
        return prismType;
    }
}
