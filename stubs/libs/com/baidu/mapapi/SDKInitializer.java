// Stand-in for the Baidu map SDK's SDKInitializer. The stand-in map needs no key, native library
// or tile service, and takes coordinates as given, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
