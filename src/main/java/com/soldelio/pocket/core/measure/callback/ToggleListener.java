/*
 * Paired callbacks for something being shown and for it being hidden.
 */
package com.soldelio.pocket.core.measure.callback;

public interface ToggleListener {
    void onShow();
    void onHide();
}
