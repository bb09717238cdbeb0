/*
 * Continues a fling across frames. fling() turns the picture's display rect into a scroll position
 * with bounds and starts the scroller. run(), posted on the view, applies each frame's step to
 * suppMatrix and reposts itself until the scroller ends. currentX and currentY hold the position
 * already applied, so each frame moves the picture only by the difference.
 */
package imagezoom;

import android.content.Context;
import android.graphics.RectF;

/**
 * Moves a zoomed PhotoView picture on after a fling, one step per animation frame, until the
 * scroller stops or the edges are reached.
 */
class FlingRunnable implements Runnable {

    private final PhotoView view;
    private final ScrollerCompat scroller;
    private int currentX, currentY;

    FlingRunnable(PhotoView view, Context context) {
        this.view = view;
        scroller = ScrollerCompat.create(context);
    }

    /**
     * Forces the scroller to finish, so the next run() sees computeScrollOffset() false and stops
     * reposting.
     */
    void cancel() {
        scroller.forceFinished(true);
    }

    /**
     * The velocities come negated from VersionedGestureDetector, so the picture moves by minus
     * the scroller's travel.
     */
    void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
        RectF rect = view.getDisplayRect();
        if (rect == null) {
            return;
        }
        // The scroll position is the negated offset: a picture whose left sits at -100 starts at x
        // 100.
        int startX = Math.round(-rect.left);
        int startY = Math.round(-rect.top);
        int minX, maxX, minY, maxY;
        // For example, a view 1000 wide and a picture 1600 wide allow x from 0 to 600. A picture
        // no wider than the view is pinned at its start.
        if (viewWidth < rect.width()) {
            minX = 0;
            maxX = Math.round(rect.width() - viewWidth);
        } else {
            minX = maxX = startX;
        }
        if (viewHeight < rect.height()) {
            minY = 0;
            maxY = Math.round(rect.height() - viewHeight);
        } else {
            minY = maxY = startY;
        }
        currentX = startX;
        currentY = startY;
        // The scroller starts unless neither axis has any room to move.
        if (startX != maxX || startY != maxY || minX != maxX || minY != maxY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // For example, currentX 100 and newX 150 translate by -50, so left goes from -100 to
            // -150. checkAndApplyMatrix then clamps it at the edges.
            view.suppMatrix.postTranslate(currentX - newX, currentY - newY);
            view.checkAndApplyMatrix();
            currentX = newX;
            currentY = newY;
            view.postOnAnimation(this);
        }
    }
}
