package com.soldelio.grouping;

/** Side on which a connection point turns; FORWARD and BACKWARD are the same two sides. */
public final class TurnKind {
    public static final int unknown = 0;
    public static final int left = 1;
    public static final int right = 2;
    public static final int FORWARD = left;
    public static final int BACKWARD = right;
}
