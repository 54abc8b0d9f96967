/*
 * Display callbacks for measurement states: measuring, ready, busy, switch, a distance-and-angle
 * result, cancelled, saved, error, and hiding progress.
 */
package com.soldelio.pocket.core.measure.callback;

public interface MeasureView {
    void showMeasuring();

    void showResult(String distance, String angle);

    void showCancelled();

    void showSaved();

    void showError();

    void showBusy();

    void showReady();

    void showSwitch();

    void hideProgress();
}
