// Stand-in for part of the SwipeMenuListView library (com.baoyz.swipemenulistview.SwipeMenu): the
// items of the menu behind one swiped list row.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    /**
     * Items are only stored, and nothing here draws them, unlike the library's menu view.
     */
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
    }

    /** Adds item at the end of the menu. */
    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
