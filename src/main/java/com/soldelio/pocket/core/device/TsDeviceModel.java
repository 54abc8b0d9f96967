/*
 * Instrument models, each pairing a lowercase code with a display name; only displayName is
 * public, and fromCode turns a stored code back into a model, falling back to TS06.
 */
package com.soldelio.pocket.core.device;

public enum TsDeviceModel {
    TS06("ts06", "TS06"),
                TS06Plus("ts06plus","TS06Plus"),
                TS09("ts09", "TS09"),
                TS09Plus("ts09plus","TS09Plus"),
                TS11("ts11", "TS11"),
                TS15("ts15", "TS15"),
                TS16("ts16", "TS16"),
                TS30("ts30", "TS30"),
                TS50("ts50", "TS50"),
                TS60("ts60", "TS60"),
                /**
                 * The 1201+ codes keep the plus sign, so "tcr1201+" matches its case while
                 * "tcr1201" falls through to the TS06 fallback.
                 */
                TCR1201Plus("tcr1201+", "TCR1201+"),
                TCA1201Plus("tca1201+", "TCA1201+"),
                TCP1201Plus("tcp1201+", "TCP1201+"),
                TCRA1201Plus("tcra1201+","TCRA1201+"),
                TCRP1201Plus("tcrp1201+","TCRP1201+"),
                TCA2003("tca2003","TCA2003");

    private String code;
    /**
     * Public and not final, unlike code, so an assignment here changes the label for every user of
     * that constant.
     */
    public String displayName;

    private TsDeviceModel(String code, String displayName){
        this.code = code;
        this.displayName = displayName;
    }

    /**
     * Comparison is exact and case-sensitive: fromCode("TCA2003") misses the "tca2003" case and
     * returns TS06, the same as any unknown code, and a null code throws NullPointerException.
     */
    public static TsDeviceModel fromCode(String code){
        switch (code) {
            case "ts06":
                return TS06;
            case "ts06plus":
                return TS06Plus;
            case "ts09":
                return TS09;
            case "ts09plus":
                return TS09Plus;
            case "ts11":
                return TS11;
            case "ts15":
                return TS15;
            case "ts16":
                return TS16;
            case "ts30":
                return TS30;
            case "ts50":
                return TS50;
            case "ts60":
                return TS60;
            case "tca1201+":
                return TCA1201Plus;
            case "tcr1201+":
                return TCR1201Plus;
            case "tcp1201+":
                return TCP1201Plus;
            case "tcra1201+":
                return TCRA1201Plus;
            case "tcrp1201+":
                return TCRP1201Plus;
            case "tca2003":
                return TCA2003;
            default:
                return TS06;
        }
    }
}
