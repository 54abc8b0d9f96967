/*
 * Converts angles between decimal degrees and fixed-width degree-minute-second text, and also does
 * radian conversion, angle wrapping and a distance reduction. The packed form is three degree
 * digits, two minute digits, two second digits and optionally one tenths digit, such as "1203045"
 * or "12030455", with a leading "-" for negatives. The parse methods read that form, or a "D.MMSS"
 * variant, into degrees; formatDmsImpl writes it back in the layout parseDms and parseDmsTenths
 * read. Non-numeric fields make the parsers return null, while every formatter catches any
 * exception and returns null or "".
 */
package com.soldelio.model.survey;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 经纬度格式转换
 */
public final class CoordUtil {
    /**
     * Rounded literal used instead of Math.PI by the radian conversions and computeDistance;
     * normalizeAngle uses Math.toDegrees, so results can differ in the last digits.
     */
    private static Double PI = 3.1415926535898;
    private static Double TWO_PI = 6.2831853071796;

    /**
     * 解析DMS
     * "-"  负数
     *
     * @param strDmsCoord 输入单位，度分秒
     * @return Double 经纬度 （°——度）
     */
    public static Double parseDms(String strDmsCoord) {
        // 默认为北纬东经
        Boolean negative = false;
        // 检测负号（南纬西经）
        if (strDmsCoord.startsWith("-")) {
            negative = true;
            // Removes the sign so indices 0 to 6 below address digits; the sign is applied to the
            // whole sum, not only the degrees. A null input throws NullPointerException at
            // startsWith.
            strDmsCoord = strDmsCoord.substring(1, strDmsCoord.length());
        }
        // 处理小数点\分精度
        Double result = null;
        // 度分秒+十分位
        if (strDmsCoord.length() > 7)
            return parseDmsTenths(negative ? "-" + strDmsCoord : strDmsCoord);
        // 正常的度分秒（含秒）
        try {
            // "1203045" gives 120 + 30/60 + 45/3600 = 120.5125. Fields are not range-checked, so
            // "0009900" gives 1.65. Input shorter than seven characters throws
            // StringIndexOutOfBoundsException, which this catch does not take.
            Double degree = Double.parseDouble(strDmsCoord.substring(0, 3));
            Double minute = Double.parseDouble(strDmsCoord.substring(3, 5));
            Double second = Double.parseDouble(strDmsCoord.substring(5, 7));
            if (negative)
                result = -(degree +
                        minute / 60 +
                        second / 3600);
            else
                result = degree +
                        minute / 60 +
                        second / 3600;
        } catch (NumberFormatException ne) {
        }
        return result;
    }

    /**
     * 度的小数格式解析
     *
     * @param strDmsCoord 度（小数4位）
     */
    public static Double parseDegreesFraction(String strDmsCoord) {
        // The part after the dot is packed minutes and seconds, not a decimal fraction: "12.3"
        // becomes "012" + "3000" = "0123000", which parseDms reads as 12.5. More than four digits
        // after the dot return null, and input without a dot gets "0000", so "5" gives 5.0.
        String[] arr = strDmsCoord.split("\\.");
        if (arr.length > 1) {
            String decimalSplit = arr[1];
            // 小数位数限制到4位
            if (decimalSplit.length() > 4)
                return null;
            // 小数不足四位时右侧补0
            if (decimalSplit != null && decimalSplit.length() < 4) {
                StringBuilder sb = new StringBuilder(4);
                String zero = decimalSplit;
                sb.append(zero);
                int lack = 4 - decimalSplit.length();
                for (int i = decimalSplit.length(); i < lack + decimalSplit.length(); i++) {
                    sb.append('0');
                }
                decimalSplit = sb.toString();
            }
            // Only the digits are padded, with the sign kept in front: "-5.1" becomes "-0051000",
            // read as -(5 + 10/60).
            strDmsCoord = (arr[0].startsWith("-") ? "-" + padLeftZeros(arr[0].substring(1)) : padLeftZeros(arr[0])) + decimalSplit;
        } else {
            strDmsCoord = (strDmsCoord.startsWith("-") ? "-" + padLeftZeros(strDmsCoord.substring(1)) : padLeftZeros(strDmsCoord)) + "0000";
        }
        return parseDms(strDmsCoord);
    }

    /**
     * 解析DMS_0.1
     *
     * @param strDmsCoord 度分秒+十分位
     */
    public static Double parseDmsTenths(String strDmsCoord) {
        // Layout DDDMMSSs: "12030455" gives seconds 45 + 5/10 = 45.5 and 120 + 0.5 + 45.5/3600 ≈
        // 120.512639. Characters past the eighth are ignored; fewer than eight throw
        // StringIndexOutOfBoundsException, which is not caught.
        try {
            // 默认为北纬东经
            Boolean negative = false;
            // 检测负号（南纬西经）
            if (strDmsCoord.startsWith("-")) {
                negative = true;
                strDmsCoord = strDmsCoord.substring(1, strDmsCoord.length());
            }
            Double result = null;
            // 度分秒+十分位
            Double degree = Double.parseDouble(strDmsCoord.substring(0, 3));
            Double minute = Double.parseDouble(strDmsCoord.substring(3, 5));
            Double second = Double.parseDouble(strDmsCoord.substring(5, 7)) +
                    Double.parseDouble(strDmsCoord.substring(7, 8)) / 10;
            if (negative)
                result = -(degree +
                        minute / 60 +
                        second / 3600);
            else
                result = degree +
                        minute / 60 +
                        second / 3600;

            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 十进制格式解析
     *
     * @param strDmsCoord 度.分秒（秒可带一位小数）
     */
    public static Double parseDmsFraction(String strDmsCoord) {
        // 默认为北纬东经
        Boolean negative = false;
        // 检测负号（南纬西经）
        if (strDmsCoord.startsWith("-")) {
            negative = true;
            strDmsCoord = strDmsCoord.substring(1, strDmsCoord.length());
        }
        Double result = null;
        try {
            // Degrees are the integer part of any width; the first two fraction digits are
            // minutes, the next two seconds and an optional fifth a tenth of a second, so
            // "120.30455" ≈ 120.512639 and "12.3000", as formatDmsCompact writes it, gives 12.5.
            String[] strSplit = strDmsCoord.split("[.]");
            Double degree = Double.parseDouble(strSplit[0]);
            // A missing dot or fewer than four fraction digits throws an index exception that
            // escapes, since only NumberFormatException is caught.
            Double minute = Double.parseDouble(strSplit[1].substring(0, 2));
            Double second = 0D;
            if (strSplit[1].length() > 4)
                second = Double.parseDouble(strSplit[1].substring(2, 4)) +
                        Double.parseDouble(strSplit[1].substring(4, 5)) / 10;
            else
                second = Double.parseDouble(strSplit[1].substring(2, 4));

            if (negative) {
                result = -(degree + minute / 60 + second / 3600);
            } else {
                result = degree + minute / 60 + second / 3600;
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * 扩展Double可读格式——DMS秒
     *
     * @param decimalCoordinate 入参单位——度
     * @return 秒
     */
    public static String formatDmsSeconds(Double decimalCoordinate) {
        return formatDmsImpl(decimalCoordinate, true);
    }

    /**
     * 扩展Double可读格式——DMS_0.1格式
     *
     * @param decimalCoordinate 入参单位——度
     * @return 十分位秒
     */
    public static String formatDmsTenths(Double decimalCoordinate) {
        // formatDmsSymbols builds on this tenths form.
        return formatDmsImpl(decimalCoordinate, false);
    }

    /**
     * 经纬度格式化：度.分秒（秒取整）
     *
     * @param decimalCoordinate 入参单位——度
     */
    public static String formatDmsCompact(Double decimalCoordinate) {
        try {
            String orienationStr = "";
            // Gives D.MMSS with unpadded degrees: 12.5 splits into 12 degrees, 30 minutes, 0
            // seconds and returns "12.3000"; -12.5 returns "-12.3000".
            int degree = (int) Math.floor(Math.abs(decimalCoordinate));
            double minfloat = fractionPart(Math.abs(decimalCoordinate)) * 60;
            int min = (int) Math.floor(minfloat);
            double secfloat = fractionPart(minfloat) * 60;
            // 0-59.99999
            BigDecimal b1 = new BigDecimal(secfloat);
            // HALF_UP to whole seconds can reach 60, which the branch below carries into minutes.
            Double sec = b1.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
            StringBuilder sb = new StringBuilder();
            // 默认北纬（东）
            if (decimalCoordinate < 0)
                sb.append("-");
            // 拆分
            if (sec < 10)
                orienationStr = "0" + sec;
            else if (sec == 60.0) {
                // 59.6 seconds rounds to 60 and is written "00" with one more minute; a minute
                // total of 60 then carries into degrees the same way.
                orienationStr = "00";
                min += 1;
            } else
                orienationStr = sec.toString();
            // sec.toString() gives forms like "45.0", and the padded branch gives "05.0", so the
            // first two characters are the whole seconds.
            orienationStr = orienationStr.substring(0, 2);
            // 拆分
            String minuteStr;
            if (min < 10) {
                minuteStr = "0" + min;
            } else if (min == 60) {
                degree += 1;
                minuteStr = "00";
            } else
                minuteStr = String.valueOf(min);

            // Wraps only once: 359.99999 rounds up to 360 and prints as "0.0000".
            if (degree >= 360)
                degree = degree - 360;

            orienationStr = orienationStr.replace(".", "");
            sb.append(degree).append(".").append(minuteStr).append(orienationStr);
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 扩展Double可读格式——DMS
     *
     * @param decimalCoordinate 入参单位——度
     * @return dms
     */
    private static String formatDmsImpl(Double decimalCoordinate, Boolean isSecond) {
        try {
            String orienationStr = "";
            // Builds the text from the right: seconds first, then minutes and then three-digit
            // degrees are prepended, and the dot of the tenths form is stripped at the end. For
            // 12.5 the whole-second mode gives "0123000" and the tenths mode "01230000".
            int degree = (int) Math.floor(Math.abs(decimalCoordinate));
            double minfloat = fractionPart(Math.abs(decimalCoordinate)) * 60;
            int min = (int) Math.floor(minfloat);
            double secfloat = fractionPart(minfloat) * 60;
            // 0-59.99999
            Double sec;
            if (isSecond) {
                BigDecimal b1 = new BigDecimal(secfloat);
                sec = b1.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                // Tenths
                BigDecimal b1 = new BigDecimal(secfloat);
                sec = b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            }

            StringBuilder sb = new StringBuilder();
            // 默认北纬（东）
            if (decimalCoordinate < 0)
                sb.append("-");
            // 拆分
            if (sec < 10)
                orienationStr = "0" + sec;
            else if (sec == 60.0) {
                // A rounded 60 becomes zero seconds in the current mode's width, "00" or "00.0",
                // and carries one minute.
                if (isSecond)
                    orienationStr = "00";
                else
                    orienationStr = "00.0";
                min += 1;
            } else
                orienationStr = sec.toString();

            if (isSecond) {
                orienationStr = orienationStr.substring(0, 2);
            }

            // 拆分
            if (min < 10) {
                orienationStr = "0" + min + orienationStr;
            } else if (min == 60) {
                degree += 1;
                orienationStr = "00" + orienationStr;
            } else
                orienationStr = min + orienationStr;

            if (degree >= 360)
                degree = degree - 360;

            // Padding to three digits keeps the fixed positions the parsers expect: 5 becomes
            // "005".
            if (degree < 10)
                orienationStr = "00" + degree + orienationStr;
            else if (degree < 100)
                orienationStr = "0" + degree + orienationStr;
            else
                orienationStr = degree + orienationStr;

            // Only the tenths form still holds a dot here: "1203045.5" becomes "12030455".
            orienationStr = orienationStr.replace(".", "");

            sb.append(orienationStr);
            return sb.toString();
        } catch (Exception e) {
            // formatDmsSymbols meets a null from here at startsWith and returns "" through its own
            // catch.
            return null;
        }
    }

    /**
     * 扩展经纬度——秒
     *
     * @param decimalCoordinate 度
     */
    public static String formatSeconds(Double decimalCoordinate) {
        try {
            // Degrees times 3600 with one decimal: 0.5 gives "1800.0". DecimalFormat rounds
            // HALF_EVEN and uses the default locale's separator; a null input returns "".
            Double res = decimalCoordinate * 3600;
            DecimalFormat df = new DecimalFormat("0.0");   //设置保留位数
            String s = df.format(res);
            return s;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 扩展经纬度符号（°）（′）（″）
     * "-"  负数
     *
     * @param decimalCoordinate 度
     */
    public static String formatDmsSymbols(Double decimalCoordinate) {
        try {
            StringBuilder sb = new StringBuilder();
            // Inserts symbols at fixed positions in the tenths form: 12.5 gives "01230000",
            // printed as "012°30′00.0″". Any length other than eight digits returns "".
            String orienationStr = formatDmsImpl(decimalCoordinate, false);
            Boolean negative = false;
            // 检测负号（南纬西经）
            if (orienationStr.startsWith("-")) {
                negative = true;
                orienationStr = orienationStr.substring(1, orienationStr.length());
            }
            // 处理
            if (orienationStr.length() == 8) {
                if (negative)
                    sb.append("-");
                sb.append(orienationStr.substring(0, 3))
                        .append("°")
                        .append(orienationStr.substring(3, 5))
                        .append("′")
                        .append(orienationStr.substring(5, 7))
                        .append(".")
                        .append(orienationStr.substring(7, 8))
                        .append("″");
                return sb.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 数值提取小数部分
     */
    private static double fractionPart(double d) {
        // Subtracts the truncated integer through BigDecimal of the decimal text, so 12.5 gives
        // 0.5; the result passes through floatValue, keeping about seven significant digits.
        String param1 = Double.toString(d);
        BigDecimal num1 = new BigDecimal(param1);
        String param2 = Integer.toString((int) d);
        BigDecimal num2 = new BigDecimal(param2);
        return num1.subtract(num2).floatValue();
    }

    /**
     * 度转弧度
     *
     * @param input ——度
     * @return 弧度
     */
    public static Double radiansToDegrees(double input) {
        try {
            // Dividing by 180/PI turns degrees into radians: 180 gives PI.
            return input / (180 / PI);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 弧度转度
     *
     * @param input ——弧度
     * @return 度
     */
    public static Double degreesToRadians(double input) {
        try {
            // Multiplying by 180/PI turns radians into degrees: PI gives 180.
            return input * 180 / PI;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 弧度转为 [0, 360) 度
     *
     * @param radians ——弧度
     */
    public static Double normalizeAngle(double radians) {
        // Java's % keeps the dividend's sign, so -PI/2 gives -90 and then 270.
        double degrees = Math.toDegrees(radians) % 360.0;
        return degrees < 0 ? degrees + 360.0 : degrees;
    }

    /**
     * @param s        输入单位——米
     * @param rotation 竖直角（弧度）
     */
    public static Double computeDistance(double s, double rotation) {
        try {
            // rotation 0 makes cos(alpha) about 0, so N ≈ s and m ≈ 0; rotation PI/2 with s = 1000
            // gives a ≈ 1.57e-4, N ≈ 0.0675 and m ≈ 999.99999.
            double alpha = PI / 2 - rotation;
            // 地心角（地球半径 6371000 米）
            double a = Math.cos(alpha) * s / 6.371E06;
            // 含曲率与折光改正项
            double N = Math.sin(alpha) * s / Math.cos(a) + Math.cos(alpha) * s * 6.749332914770052e-08 * (Math.cos(alpha) * s);
            double half = a / 2;
            // A negative term under the root makes Math.sqrt return NaN instead of throwing, so
            // NaN comes back rather than null.
            double m = Math.sqrt(s * s - Math.cos(half) * N * (Math.cos(half) * N)) - N * Math.sin(half);
            // 非负仰角例外
            if (m < 0)
                m = -m;
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 度分秒左侧补0至3位
     */
    private static String padLeftZeros(String str) {
        // Left-pads to three characters: "5" gives "005"; three or more characters come back
        // unchanged.
        if (str == null)
            return null;

        if (str.length() >= 3)
            return str;

        StringBuilder sb = new StringBuilder(3);

        int lack = 3 - str.length();
        for (int i = str.length(); i < lack + str.length(); i++) {
            sb.append('0');
        }

        String zero = str;

        sb.append(zero);
        return sb.toString();
    }
}
