package com.soldelio.traverse;

import java.util.ArrayList;

/** The paths found between requested stations, in order. */
public final class Sequence extends ArrayList<RouteList> {
    public int getCount() {
        return size();
    }

    public RouteList getItem(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }
}
