/*
 * One-method callback, onStart, for reacting to a start.
 */
package com.soldelio.pocket.core.measure.callback;

public interface StartCallback {
    void onStart();
}
