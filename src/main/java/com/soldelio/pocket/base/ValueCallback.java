package com.soldelio.pocket.base;

public interface ValueCallback {

    /**
     * Receives the new index each time it changes.
     */
    void onIndexChanged(int index);

}
