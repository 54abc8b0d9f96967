/*
 * Collects string and int arguments into the public bundle. Every setter returns this so calls can
 * chain, and putString and putInt forward to the overloaded put.
 */
package com.soldelio.pocket.util;

import android.os.Bundle;

/**
 * Builds a Bundle of fragment arguments; the setters chain.
 */
public final class BundleBuilder {

    /**
     * Callers read this field directly when done. Putting the same key twice keeps only the later
     * value.
     */
    public final Bundle bundle = new Bundle();

    public BundleBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        return put(key, value);
    }

    public BundleBuilder putInt(String key, int value) {
        return put(key, value);
    }
}
