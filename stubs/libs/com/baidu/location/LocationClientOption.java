// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;

    /** Whether GPS is used as well as the network. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** The stand-in reports coordinates as the device gives them, whatever the type asked for. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; under 1000 asks for a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
