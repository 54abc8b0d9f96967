package com.soldelio.model;

public final class Codes {
    /** Round index of a check item that belongs to no particular round (as CheckResult's default). */
    public static final Integer defaultIndex = 0;
}
