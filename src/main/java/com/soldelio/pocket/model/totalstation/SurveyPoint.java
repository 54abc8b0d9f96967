/*
 * Describes one surveyed point with left readings and right coordinates under short JSON keys.
 * typeCode is written as "i_t" and defaults to "3"; the two subclasses set it to "1" and "2", so
 * stored JSON records which variant produced each point.
 */
package com.soldelio.pocket.model.totalstation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurveyPoint implements Serializable {

    @SerializedName("p_n")
    public String pointName;

    @SerializedName("i_h")
    public Double instrumentHeight;

    @SerializedName("l_x")
    public Double lx;

    @SerializedName("l_y")
    public Double ly;

    @SerializedName("l_z")
    public Double lz;

    @SerializedName("l_sd")
    public Double lsd;

    @SerializedName("l_ha")
    public Double lha;

    @SerializedName("l_va")
    public Double lva;

    @SerializedName("r_x")
    public Double rx;

    @SerializedName("r_y")
    public Double ry;

    @SerializedName("r_z")
    public Double rz;

    @Expose
    public boolean flagged = false;

    @SerializedName("i_t")
    public String typeCode = "3";
}
