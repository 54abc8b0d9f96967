// Stand-in for SwipeToLoadLayout's SwipeTrigger: the steps of a pull that a header or footer view
// shows (y is the pull distance in pixels, negative when pulling up).
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
