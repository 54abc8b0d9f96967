/*
 * Target kinds with integer codes and Chinese descriptions; fromCode returns the matching constant
 * for 0, 1 or 2.
 */
package com.soldelio.model.survey.measure;

public enum TargetType {
    UnDefined(0, "未定义"),

    Prism(1, "棱镜"),

    Tape(2, "反射片");

    public Integer code;

    public String description;

    private TargetType(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public static TargetType fromCode(final Integer caseCode) {
        TargetType targetType;
        switch (caseCode) {
            case 0:
                targetType = UnDefined;
                break;
            case 1:
                targetType = Prism;
                break;
            case 2:
                targetType = Tape;
                break;
            // Any other code gives Prism, not UnDefined, so fromCode(7) returns Prism; a null code
            // throws NullPointerException on unboxing.
            default:
                targetType = Prism;
                break;
        }

        return targetType;
    }
}
