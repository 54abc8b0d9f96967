// Stand-in for the Baidu map SDK's Stroke: the outline of a shape (the stand-in map draws none).
package com.baidu.mapapi.map;

public final class Stroke {

    public Stroke(int width, int color) {
    }
}
