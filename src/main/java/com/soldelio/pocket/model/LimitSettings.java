/*
 * Gson mapping of a station's limit settings from snake_case JSON keys to fields. Every field is
 * boxed, so a key missing from the JSON leaves its field null rather than 0 or false, and readers
 * must null-check before unboxing.
 */
package com.soldelio.pocket.model;

public class LimitSettings {

    /**
     * The Integer limits fall under three key prefixes, horizontal_, vertical_ and sd_. A key must
     * match its SerializedName exactly or Gson leaves the field null.
     */
    @com.google.gson.annotations.SerializedName("horizontal_dshc")
    public Integer horizontalDshc;

    @com.google.gson.annotations.SerializedName("horizontal_spj2cxc")
    public Integer horizontalSpj2cxc;

    @com.google.gson.annotations.SerializedName("horizontal_bchglc")
    public Integer horizontalBchglc;

    @com.google.gson.annotations.SerializedName("horizontal_ych2chc")
    public Integer horizontalYch2chc;

    @com.google.gson.annotations.SerializedName("horizontal_chjzhc")
    public Integer horizontalChjzhc;

    @com.google.gson.annotations.SerializedName("horizontal_tfx2chc")
    public Integer horizontalTfx2chc;

    /**
     * This is the only Boolean setting, so null (key absent) has to be told apart from false.
     */
    @com.google.gson.annotations.SerializedName("horizontal_lmb")
    public Boolean horizontalLmb;

    @com.google.gson.annotations.SerializedName("vertical_dshc")
    public Integer verticalDshc;

    @com.google.gson.annotations.SerializedName("vertical_czjzbxc")
    public Integer verticalCzjzbxc;

    @com.google.gson.annotations.SerializedName("vertical_chjjzhc")
    public Integer verticalChjjzhc;

    @com.google.gson.annotations.SerializedName("vertical_ychzbhc")
    public Integer verticalYchzbhc;

    @com.google.gson.annotations.SerializedName("vertical_tfxzbhc")
    public Integer verticalTfxzbhc;

    @com.google.gson.annotations.SerializedName("sd_dshc")
    public Integer sdDshc;

    @com.google.gson.annotations.SerializedName("sd_chjzhc")
    public Integer sdChjzhc;

    @com.google.gson.annotations.SerializedName("sd_zdjjljc")
    public Integer sdZdjjljc;

    /** Limits a station's settings may carry for the measuring screens; null when not given. */
    @com.google.gson.annotations.SerializedName("angle_limit")
    public Double angleLimit;

    @com.google.gson.annotations.SerializedName("distance_limit")
    public Double distanceLimit;

    /**
     * The tolerances are Double, unlike the Integer limits above, so fractional JSON values such
     * as 0.5 keep their decimals; Gson fails on a fractional value for an Integer field.
     */
    @com.google.gson.annotations.SerializedName("primary_tolerance")
    public Double primaryTolerance;

    @com.google.gson.annotations.SerializedName("secondary_tolerance")
    public Double secondaryTolerance;

}
