package com.soldelio.traverse;

/** Angular misclosure of a path: the misclosure and its tolerance in arc seconds, the angle count. */
public final class AngleResult {
    public String message = "";
    public Double misclosure = 0.0;
    public Double tolerance = 0.0;
    public Integer count = 0;
    public Boolean valid = false;
}
