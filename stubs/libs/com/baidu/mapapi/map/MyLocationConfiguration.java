// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the device's position is shown
// (the stand-in map draws nothing).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
