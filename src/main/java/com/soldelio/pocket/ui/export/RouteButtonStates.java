/*
 * Enables or disables the previous and next buttons used to step through route points by index.
 */
package com.soldelio.pocket.ui.export;

import android.widget.Button;

import com.soldelio.pocket.database.greendao.entity.RoutePoint;

import java.util.List;

public final class RouteButtonStates {
    /**
     * Starts with both buttons disabled, then enables next when a later point exists and previous
     * when the index is above zero. Example: with three points, index 1 enables both and index 2
     * enables only previous; with an empty list at index 0, neither is enabled.
     */
    public static void updateForList(Button prevButton, Button nextButton, int currentRouteIndex, List<RoutePoint> list) {
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        if (currentRouteIndex < list.size() - 1) {
            nextButton.setEnabled(true);
        } else if (currentRouteIndex == list.size() - 1) {
            nextButton.setEnabled(false);
        }
        if (currentRouteIndex > 0) {
            prevButton.setEnabled(true);
        } else if (currentRouteIndex == 0) {
            prevButton.setEnabled(false);
        }
    }

    /**
     * Only ever disables: previous at the first index and next at the last, and it changes nothing
     * when size is zero, so enabling is left to the caller. With one point at index 0, both
     * buttons are disabled.
     */
    public static void updateForCount(Button prevButton, Button nextButton, int currentRouteIndex, int size) {
        if (size > 0) {
            if (currentRouteIndex == 0) {
                prevButton.setEnabled(false);
            }
            if (currentRouteIndex == size - 1) {
                nextButton.setEnabled(false);
            }
        }
    }
}
