// Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger: a footer view told when loading starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
