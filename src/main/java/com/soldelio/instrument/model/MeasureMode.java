/*
 * Measurement modes, each pairing a numeric string code with a Chinese display label; this enum
 * itself offers no lookup from a code.
 */
package com.soldelio.instrument.model;

public enum  MeasureMode {
    FineSingle("1", "单次精测"),
    FineRepeat("2", "重复精测"),
    RapidSingle("3", "单次粗测"),
    RapidRepeat("4", "重复粗测"),
    Tracking("5", "追踪测量")
    ;
    public String code;
    public String label;

    MeasureMode(String code, String label) {
        this.code = code;
        this.label = label;
    }
}
