/*
 * Holds three protected Double values that subclasses or same-package code set; the final getters
 * only read them.
 */
package com.soldelio.model.survey.measure;

public class RangeMeasure extends MeasureBase {
    protected Double third;

    public final Double getThird() {
        return third;
    }

    protected Double first;

    public final Double getFirst() {
        return first;
    }

    protected Double second;

    public final Double getSecond() {
        return second;
    }
}
