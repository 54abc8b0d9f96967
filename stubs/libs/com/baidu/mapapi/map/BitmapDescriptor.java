// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker or ground overlay. The
// stand-in map draws no overlays, so it holds no bitmap to free.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }

    public void recycle() {
    }
}
