package com.soldelio.pocket.core.measure.model;

public final class TotalStationHelper {
}
