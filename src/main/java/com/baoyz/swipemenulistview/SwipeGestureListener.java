/*
 * Tells a SwipeMenuLayout whether the current swipe was a fling. Each touch-down clears the
 * layout's isFling flag, and onFling sets it again when the movement is both far enough and fast
 * enough.
 */
package com.baoyz.swipemenulistview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeMenuLayout layout;
    
    
    SwipeGestureListener(SwipeMenuLayout layout) {
        this.layout = layout;
    }
    
    
    @Override
    public boolean onDown(MotionEvent e) {
        this.layout.isFling = false;
        return true;
    }
    
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // a fast swipe to the left counts as a fling
        if(e1.getX() - e2.getX() > this.layout.minFling && velocityX < this.layout.maxVelocityX) {
            // Example: a drag from x=300 to x=120 covers 180 pixels, so it sets the flag when
            // minFling is below 180 and velocityX is under maxVelocityX.
            this.layout.isFling = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
