/*
 * WheelView's constructor creates it and passes every touch to it through a GestureDetector; only
 * vertical motion is forwarded.
 */
package wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns drags and flings on a WheelView into rolls of its items.
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheel;

    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous position minus the current one, so its negation is the
        // finger's movement: a drag downward gives a positive roll.
        wheel.doScroll((int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocity is in pixels per second, positive downward, and is handed on unchanged.
        wheel.startFling((int) velocityY);
        return true;
    }
}
