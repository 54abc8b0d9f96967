package com.soldelio.model;

/** Outcome of a check between observation sets: passed, and the lines that tell why not. */
public final class RouteResult {
    public Boolean passed = Boolean.TRUE;
    public String message = "";
}
