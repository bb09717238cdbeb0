/*
 * Builds the swipe menu shown behind a list row: a single item with a solid colour background and
 * a white title.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import app.common.DensityUtil;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * 创建列表项背后的删除菜单
 */
class DeleteMenuCreator implements SwipeMenuCreator {

    final HomeFragment fragment;

    DeleteMenuCreator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                fragment.activity);
        deleteItem.setBackground(new ColorDrawable(Color
                .rgb(0xF9, 0x3F, 0x25)));
        // The width is 90dp converted to pixels for the current screen density, so the button
        // keeps its physical size across devices.
        deleteItem.setWidth(DensityUtil.dpToPx(fragment.activity, 90));
        deleteItem.setTitleSize(18);
        deleteItem.setTitle("删除");
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
