package com.soldelio.pocket.model;

/**
 * The measuring screens' limits. Each screen version reads them under names of its own: the
 * repeated-reading checks (PointCalculator.validate: angle in seconds, distance in mm) take
 * maxDeviation and minDeviation; the face and round difference prompts take angleLimit (seconds)
 * and tolerance (m).
 */
public final class Defaults {

    /**
     * Instance fields, so each Defaults object can be changed independently.
     */
    public Double maxDeviation = 3.0;

    public Double minDeviation = 1.0;

    public Double angleLimit = 36.0;

    public Double tolerance = 1e-2;

    /** Set from a traverse station's tolerance settings; null when it gives none. */
    public Double primaryTolerance;

    public Double secondaryTolerance;

}
