package com.soldelio.pocket.util;

import android.os.Bundle;

/**
 * Builds a Bundle of arguments. Imported by fragments that build no bundle through it.
 */
public final class BundleBuilder {

    public final Bundle bundle = new Bundle();
}
