// Stand-in for part of the SwipeMenuListView library (com.baoyz.swipemenulistview.SwipeMenuCreator):
// fills the menu shown behind a swiped list row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
