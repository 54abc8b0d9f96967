// Stand-in for the Baidu map SDK's Overlay: a thing on the map that can be hidden.
package com.baidu.mapapi.map;

public class Overlay {
    private boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
