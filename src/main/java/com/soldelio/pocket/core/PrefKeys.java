/*
 * Fixed string keys and screen names for activities and preference fragments, shared as static
 * fields so callers use one spelling for each.
 */
package com.soldelio.pocket.core;

public final class PrefKeys {

    public static String activityTypeKey = "ActivityTypeId";
    public static String createStationActivity = "CreateStationActivity";
    public static String totalStationEditActivity = "TotalStationDataEditActivity";

    public static String semiAutoPrefFragment = "SemiAutoPrefFragment";
    public static String manualPrefFragment = "ManualPrefFragment";
    public static String autoPrefFragment = "AutoPrefFragment";

}
