/*
 * Holds the two text flag values, "1" and "0", as shared constants.
 */
package com.soldelio.pocket.core;

public final  class CoreFlags {


    public static String FLAG_ON = "1";

    /**
     * "0"
     */
    public static String FLAG_OFF = "0";

}
