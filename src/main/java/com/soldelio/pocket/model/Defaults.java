package com.soldelio.pocket.model;

public final class Defaults {

    /**
     * Instance fields, so each Defaults object can be changed independently.
     */
    public Double maxDeviation = 3.0;

    public Double minDeviation = 1.0;

    public Double angleLimit = 36.0;

    public Double tolerance = 1e-2;

}
