// Stand-in for part of the SwipeMenuListView library (com.baoyz.swipemenulistview.SwipeMenuItem):
// one button of a swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * These settings are only stored, with no getters and no view to draw them, unlike the library's
 * item.
 */
public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private int titleSize;
    private String title;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    /** Sets the background. */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Sets the width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Sets the title's text size. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Sets the title's colour. */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
