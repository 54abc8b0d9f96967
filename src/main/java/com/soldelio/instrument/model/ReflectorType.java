/*
 * Reflector types, each pairing a string code with a Chinese display label, plus a lookup from
 * code.
 */
package com.soldelio.instrument.model;

/**
 * 反光镜类型.
 */
public enum  ReflectorType {
    UnDefined("-1","未设置"),
    Prism("0","棱镜"),
    Sheet("1","反射片"),
    Reflectorless("2","无棱镜"),
    Prism360("3","360°棱镜"),
    SMR("4","SMR"),
    ;
    public String code;
    public String label;

    ReflectorType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Matches exact code strings; any unknown code such as "7" returns Prism, not UnDefined, and a
     * null code throws NullPointerException from the string switch.
     */
    public static ReflectorType fromCode(String code){
        switch (code){
            case "-1":
                return ReflectorType.UnDefined;
            case "0":
                return ReflectorType.Prism;
            case "1":
                return ReflectorType.Sheet;
            case "2":
                return ReflectorType.Reflectorless;
            case "3":
                return ReflectorType.Prism360;
            case "4":
                return ReflectorType.SMR;
            default:
                return ReflectorType.Prism;
        }
    }
}
