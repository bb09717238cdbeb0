/*
 * Serves as the double-tap listener of PhotoView's GestureDetector. It reads the current zoom and
 * calls zoomTo with the next step, centred on the tap. Single taps and the events inside a double
 * tap are returned unhandled.
 */
package imagezoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms around the tapped point: below 1.75x it goes to 1.75x, below 3x to 3x, and
 * from 3x back to 1x.
 */
class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    final PhotoView view;

    PhotoDoubleTapListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = view.getScale();
        float x = e.getX();
        float y = e.getY();
        // Exactly 1.75x counts as mid and moves on to 3x. Anything at or above 3x returns to 1x.
        if (scale < PhotoView.MID_SCALE) {
            view.zoomTo(PhotoView.MID_SCALE, x, y);
        } else if (scale < PhotoView.MAX_SCALE) {
            view.zoomTo(PhotoView.MAX_SCALE, x, y);
        } else {
            view.zoomTo(PhotoView.MIN_SCALE, x, y);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
