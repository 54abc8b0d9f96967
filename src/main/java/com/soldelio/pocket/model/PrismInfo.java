/*
 * Gson model of a prism: name, brand, type key and display value, a correction and a creator. Each
 * field stays null when its JSON key is absent.
 */
package com.soldelio.pocket.model;

public class PrismInfo {

    @com.google.gson.annotations.SerializedName("name")
    public String name;

    @com.google.gson.annotations.SerializedName("brand")
    public String brand;

    @com.google.gson.annotations.SerializedName("prism_type_key")
    public String typeKey;

    @com.google.gson.annotations.SerializedName("prism_type_value")
    public String typeValue;

    @com.google.gson.annotations.SerializedName("prism_correction")
    public Double correction;

    @com.google.gson.annotations.SerializedName("prism_creator")
    public String creator;

}
