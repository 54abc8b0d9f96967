package com.soldelio.grouping;

import com.soldelio.core.grouping.ClosedLoopFinder;

/** The connection-survey grouping helpers, as callers in this package name them. */
public class CellGrouper extends ClosedLoopFinder {
}
