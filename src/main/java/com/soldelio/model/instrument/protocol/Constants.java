/*
 * Shared protocol strings used as constants: line endings, separators, String.format patterns,
 * one-letter codes, marker strings and Chinese message texts. The fields are static but not final.
 * MARKER_R1P is the same prefix that opens the "%R1P,comRC,trId:RC" reply MeasureBase parses.
 */
package com.soldelio.model.instrument.protocol;

public final class Constants {

    public static String PREFIX_E = "E";

    public static String UNKNOWN_VALUE = "unknown";

    public static String LOCALIZED_TEXT_C = "对象转换错误";

    public static String LOCALIZED_TEXT_D = "确认失败回应";

    public static String LOCALIZED_TEXT_E = "接收消息为Null";

    /**
     * With these patterns, 1.23456 formats as "1.2346" and "1.23456" respectively.
     */
    public static String FORMAT_4_DECIMAL = "%.4f";
    public static String FORMAT_5_DECIMAL = "%.5f";

    public static String CODE_N = "N";

    public static String CODE_E = "E";

    public static String CODE_Z = "Z";

    public static String LOCALIZED_TEXT_K = "功能识别码";

    public static String LOCALIZED_TEXT_L = "竖直角";

    public static String MARKER_4F4B = "4F4B";

    public static String MARKER_15 = "15";

    public static String MARKER_06 = "06";

    public static String LOCALIZED_TEXT_P = "水平角";

    public static String CR = "\r";

    public static String CRLF = "\r\n";

    public static String LF = "\n";

    public static String QUESTION_MARK = "?";

    public static String MARKER_R1P = "%R1P";

    public static String PIPE = "|";

    public static String COMMA = ",";

    public static String LOCALIZED_TEXT_X = "照准精度";
}
