/*
 * Two constants, K4687 and K4787, with codes "1" and "2"; only displayName is public.
 */
package com.soldelio.pocket.core.level;

public enum StandardCode {
    K4687("1", "4687"),
    K4787("2", "4787");


    private String code;
    public String displayName;

    private StandardCode(String code, String displayName){
        this.code = code;
        this.displayName = displayName;
    }
}
