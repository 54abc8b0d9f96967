/*
 * Levelling accuracy classes with codes and display names; fromCode maps a code string to a class
 * and returns Class_1 for unknown codes.
 */
package com.soldelio.pocket.core.level;

public enum  AccuracyClass {
    Class_1("1", "一等水准测量"),
    Class_2("2", "二等水准测量"),
    Class_3("3", "三等水准测量"),
    Class_4("4", "四等水准测量"),
    Class_5("6", "中平测量");

    public String code;
    public String displayName;

    private AccuracyClass(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public static AccuracyClass fromCode(String code){
        switch (code){
            case "1":
                return Class_1;
            case "2":
                return Class_2;
            case "3":
                return Class_3;
            case "4":
                return Class_4;
            // Codes "5" and "6" both give Class_5, whose own code is "6", so fromCode("5").code is
            // "6".
            case "5":
            case "6":
                return Class_5;
            default:
                return Class_1;
        }
    }
}
