package com.soldelio.grouping;

/** Which of a point's two residual angles is the smaller; PRIMARY and SECONDARY name the same two. */
public final class AngleKind {
    public static final int none = 0;
    public static final int start = 1;
    public static final int end = 2;
    public static final int PRIMARY = start;
    public static final int SECONDARY = end;
}
