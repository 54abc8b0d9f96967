/*
 * One-method callback, onReset, for reacting to a reset.
 */
package com.soldelio.pocket.core.measure.callback;

public interface ResetListener {
    void onReset();
}
