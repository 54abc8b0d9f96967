// Stand-in for SwipeToLoadLayout's OnLoadMoreListener: told when loading the next page starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
