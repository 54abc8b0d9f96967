/*
 * Callbacks for when a connection is established and for when it drops.
 */
package com.soldelio.pocket.core.measure.callback;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
