/*
 * Lists measurement modes, each with an integer code and a display description, grouped by
 * comments into single, continuous, average and precise runs; several descriptions are empty.
 * fromCode maps a code back to a constant with an explicit switch instead of scanning values().
 */
package com.soldelio.model.survey.measure;

public enum MeasureMode {
    // 单次测量
    ModeNotUsed(0, "Init value"),

    SingleTape(1, "反射片"),

    SingleStandard(2, "P-标准"),

    SingleFast(3, "P-快速"),

    SingleLongRange(4, "带棱镜(>3.5km)"),

    SingleReflectorless(5, "NP-标准"),

    // 连续测量
    ContinueStandard(6, ""),

    ContinueDynamic(7, ""),

    ContinueReflectorless(8, "NP-跟踪"),

    ContinueFast(9, "P-跟踪"),

    // 平均测量
    AverageReflector(10, ""),

    AverageStandardRange(11, ""),

    AverageLongRange(12, ""),

    // 精密测量
    PreciseReflector(13, ""),

    PreciseReflectorTape(14, "");

    // 测量模式码
    public Integer code;

    // 测量模式描述
    public String description;

    /**
     * The stored code and description are public and not final, so any caller can reassign them on
     * the shared constant.
     */
    private MeasureMode(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Codes 0 to 14 return the constant whose code field has the same value. A null caseCode
     * throws NullPointerException when the switch unboxes it.
     */
    public static MeasureMode fromCode(final Integer caseCode) {
        MeasureMode measureMode;
        // 判断模式
        switch (caseCode) {
            case 0:
                measureMode = ModeNotUsed;
                break;
            case 1:
                measureMode = SingleTape;
                break;
            case 2:
                measureMode = SingleStandard;
                break;
            case 3:
                measureMode = SingleFast;
                break;
            case 4:
                measureMode = SingleLongRange;
                break;
            case 5:
                measureMode = SingleReflectorless;
                break;
            case 6:
                measureMode = ContinueStandard;
                break;
            case 7:
                measureMode = ContinueDynamic;
                break;
            case 8:
                measureMode = ContinueReflectorless;
                break;
            case 9:
                measureMode = ContinueFast;
                break;
            case 10:
                measureMode = AverageReflector;
                break;
            case 11:
                measureMode = AverageStandardRange;
                break;
            case 12:
                measureMode = AverageLongRange;
                break;
            case 13:
                measureMode = PreciseReflector;
                break;
            case 14:
                measureMode = PreciseReflectorTape;
                break;
            // Any unlisted code, such as -1 or 15, falls to SingleStandard with code 2, not to
            // ModeNotUsed.
            default:
                measureMode = SingleStandard;
                break;
        }

        return measureMode;
    }
}
