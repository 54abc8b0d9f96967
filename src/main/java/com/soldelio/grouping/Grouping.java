package com.soldelio.grouping;

import com.soldelio.core.grouping.ClosedLoopFinder;

/** The connection-survey grouping helpers, as the report builder names them. */
public class Grouping extends ClosedLoopFinder {
}
