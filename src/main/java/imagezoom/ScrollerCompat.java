/*
 * Gives callers one fling-animation interface over two platform scrollers. create() picks the
 * framework Scroller below API level 9 (Gingerbread) and OverScroller from that level on. Each
 * subclass forwards every call to the scroller it owns. A caller starts motion with fling(), then
 * calls computeScrollOffset() repeatedly and reads getCurrX() and getCurrY() while it returns
 * true; forceFinished() ends the motion early.
 */
package imagezoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerCompat {
    /**
     * Chooses the implementation once, from the running SDK level; the returned object owns a
     * private scroller whose state carries across calls.
     */
    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerImpl(context);
        }
        return new OverScrollerImpl(context);
    }

    public abstract boolean computeScrollOffset();

    /**
     * overX and overY give the distance allowed past the min and max bounds; only the OverScroller
     * path uses them.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    /**
     * Path for releases before Gingerbread, backed by android.widget.Scroller, which has no
     * overscroll support.
     */
    private static class ScrollerImpl extends ScrollerCompat {
        private Scroller scroller;

        public ScrollerImpl(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                int minY, int maxY, int overX, int overY) {
            // Scroller.fling takes no overscroll arguments, so overX and overY are dropped and the
            // motion is clamped to the bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static class OverScrollerImpl extends ScrollerCompat {
        private OverScroller scroller;

        public OverScrollerImpl(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                int minY, int maxY, int overX, int overY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }
}
