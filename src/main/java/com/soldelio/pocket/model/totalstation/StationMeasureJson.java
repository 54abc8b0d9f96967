package com.soldelio.pocket.model.totalstation;

import java.util.ArrayList;
import java.util.List;

/**
 * The single readings behind one record's face means, kept as JSON in the record: the readings of
 * face left and of face right, in the order they were taken.
 */
public final class StationMeasureJson {
    public String project;
    public String pointCode;
    public String pointName;
    public List<Object> left = new ArrayList<>();
    public List<Object> right = new ArrayList<>();
}
