/*
 * Enumerates the measurement modes, each paired with a three-digit string code and a string
 * resource for its label. The codes run from 101 to 116, one per constant, and fromCode maps a
 * stored code back to its constant.
 */
package com.soldelio.pocket.core.measure.model;

import com.soldelio.pocket.R;

public enum MeasureMode {

    Auto("101",R.string.measure_mode_auto),
    SemiAutoAABB("102",R.string.measure_mode_semiauto_aabb),
    SemiAutoABBA("103",R.string.measure_mode_semiauto_abba),
    ManualABBA("104",R.string.measure_mode_manual_abba),
    HandBook("105",R.string.measure_mode_handbook),
    Polar("106",R.string.measure_mode_polar),
    SemiAutoWithoutGeoCOM("107",R.string.measure_mode_semiautowithoutgeocom),
    AngleAndDistanceABBA("108",R.string.measure_mode_angleanddistance_abba),
    ManualAABB("109",R.string.measure_mode_manual_aabb),
    AngleAndDistanceAABB("110",R.string.measure_mode_angleanddistance_aabb),
    SemiAuto("111",R.string.measure_mode_semiauto),
    AngleAndDistance("112",R.string.measure_mode_angleanddistance),
    Manual("113",R.string.measure_mode_manual),
    Study("114",R.string.measure_mode_study),
    AutoAABB("115",R.string.measure_mode_auto_aabb),
    AutoABBA("116",R.string.measure_mode_auto_abba),



    ;

    /**
     * Code string that fromCode matches; the lookup lives in that switch, not in this field, so a
     * new or changed code must be updated in both places.
     */
    public String code;
    /**
     * Android string resource id (R.string) used as the mode's display label.
     */
    public Integer labelRes;

    MeasureMode(String code, Integer labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    /**
     * Unknown codes fall back to HandBook: fromCode("107") gives SemiAutoWithoutGeoCOM, while
     * fromCode("999") gives HandBook, the same as "105". A null code throws NullPointerException,
     * because a switch on a null String does.
     */
    public static MeasureMode fromCode(String code) {
        switch (code) {
            case "101":
                return MeasureMode.Auto;
            case "102":
                return MeasureMode.SemiAutoAABB;
            case "103":
                return MeasureMode.SemiAutoABBA;
            case "104":
                return MeasureMode.ManualABBA;
            case "105":
                return MeasureMode.HandBook;
            case "106":
                return MeasureMode.Polar;
            case "107":
                return MeasureMode.SemiAutoWithoutGeoCOM;
            case "108":
                return MeasureMode.AngleAndDistanceABBA;
            case "109":
                return MeasureMode.ManualAABB;
            case "110":
                return MeasureMode.AngleAndDistanceAABB;
            case "111":
                return MeasureMode.SemiAuto;
            case "112":
                return MeasureMode.AngleAndDistance;
            case "113":
                return MeasureMode.Manual;
            case "114":
                return MeasureMode.Study;
            case "115":
                return MeasureMode.AutoAABB;
            case "116":
                return MeasureMode.AutoABBA;
            default:
                return MeasureMode.HandBook;
        }
    }
}
