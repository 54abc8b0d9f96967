/*
 * Receives an angle-and-distance result or a dismissal; angle comes before distance here, the
 * reverse of MeasureView.showResult.
 */
package com.soldelio.pocket.core.measure.callback;

public interface ResultListener {
    void onResult(String angle, String distance);
    void onDismiss();
}
