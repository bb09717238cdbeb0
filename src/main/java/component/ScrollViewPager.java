/*
 * Wraps ViewPager's intercept check so that an IllegalArgumentException from it does not
 * propagate.
 */
package component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages that zoom with two fingers. While a page is pinched, the pager can be handed
 * pointer indexes that no longer exist; such an event is left to the page instead of ending the
 * screen.
 */
public class ScrollViewPager extends ViewPager {

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager does not take the gesture, so the event goes on to the page.
            return false;
        }
    }
}
