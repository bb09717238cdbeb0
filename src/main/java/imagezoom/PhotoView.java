/*
 * Two matrices are combined into the one the ImageView draws with. baseMatrix fits the picture and
 * is rebuilt when the size or the picture changes, which also clears the zoom. suppMatrix collects
 * pinch, double-tap, drag and fling changes. Every change goes through checkAndApplyMatrix, which
 * clamps the picture, records the horizontal edge in scrollEdge and sets baseMatrix followed by
 * suppMatrix as the image matrix. onTouchEvent feeds each event to both detectors, and onScroll
 * reads scrollEdge to release the gesture to the parent.
 */
package imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed: it starts fitted and centred, two fingers pinch it
 * between 1x and 3x, a double tap steps 1x, 1.75x, 3x and back, and a zoomed picture can be
 * dragged and flung within its edges. While the picture sits at an edge, a drag past that edge is
 * left to the parent (e.g. a ViewPager turning the page).
 */
public class PhotoView extends ImageView implements VersionedGestureDetector.OnGestureListener {

    /**
     * Scales are read from suppMatrix alone, so 1.0 means the fitted size, whatever the picture's
     * pixel size.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;

    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * Fits the picture into the view; set again whenever the view or the picture changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and drag on top of baseMatrix.
     */
    final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix reused by applyMatrix and getDisplayRect, so neither allocates on each frame.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private VersionedGestureDetector scaleDragDetector;
    private GestureDetector tapDetector;
    private FlingRunnable currentFling;
    /**
     * Starts as EDGE_BOTH, so before any clamping a drag is free to go to the parent.
     */
    private int scrollEdge = EDGE_BOTH;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX scale type makes ImageView draw with the matrix set in applyMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDragDetector = VersionedGestureDetector.newInstance(context, this);
        // The plain listener only carries the double-tap hookup. Tap gestures stay with
        // PhotoDoubleTapListener.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        tapDetector.setOnDoubleTapListener(new PhotoDoubleTapListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        if (scaleDragDetector == null) {
            // Still inside the ImageView constructor.
            return;
        }
        updateBaseMatrix();
        // Clearing suppMatrix drops any zoom and drag, so a new picture or a resized view starts
        // at 1x, fitted and centred.
        suppMatrix.reset();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a picture or a measured size, baseMatrix stays identity.
        if (d == null || viewWidth <= 0 || viewHeight <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // For example, a 2000×1000 picture in a 1000×1000 view is scaled 0.5 to 1000×500 and moved
        // down 250 to centre it.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    public float getScale() {
        // Only the x scale is read. Every scale here is applied equally on both axes.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale around the point (focusX, focusY) of the view.
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        // For example, going from 1.75x to 3x posts a factor of about 1.714 around the focus
        // point.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndApplyMatrix();
    }

    final void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after the fit, so its translations and focus points are in
        // view coordinates.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * The picture's bounds on the view under the current zoom, or null without a picture.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The shared displayRect is overwritten on every call, so callers read it before the next
        // call rather than keeping it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the picture from leaving gaps: a side smaller than the view is centred, a larger one
     * may not show space beyond its edges. Also notes which horizontal edge it touches.
     */
    final void checkAndApplyMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float dx = 0, dy = 0;
        // For example, a view 1000 high and a picture 600 high with top 100 give dy = 200 - 100 =
        // 100, which centres it.
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            dx = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            dx = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) {
            return super.onTouchEvent(ev);
        }
        ViewParent parent = getParent();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The view keeps the gesture unless a drag decides otherwise.
                if (parent != null) {
                    // Keeps the parent from intercepting while this gesture starts. onScroll may
                    // hand the gesture back.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch that ended below 1x springs back.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    // The picture is non-null here, so getDisplayRect returns a rect. The zoom
                    // centres on the picture, not on the last finger.
                    zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                }
                break;
        }
        // Both detectors see every event, and true keeps the rest of the gesture coming to this
        // view.
        tapDetector.onTouchEvent(ev);
        scaleDragDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Grows only below 3x and shrinks only above 0.5x. The check runs before the step, so one
        // step can pass a bound: 2.9 × 1.1 gives 3.19.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndApplyMatrix();
        }
    }

    @Override
    public void onScroll(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        checkAndApplyMatrix();
        // At an edge, a further drag that way goes to the parent, unless a pinch runs.
        ViewParent parent = getParent();
        if (parent != null && !scaleDragDetector.isInProgress()) {
            // A positive dx moves the picture right. At the left edge that is the drag past it,
            // and the parent may then intercept.
            if (scrollEdge == EDGE_BOTH
                    || (scrollEdge == EDGE_LEFT && dx >= 1f)
                    || (scrollEdge == EDGE_RIGHT && dx <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Each fling gets a new runnable and scroller. The field is kept so that the next touch or
        // a detach can cancel it.
        currentFling = new FlingRunnable(this, getContext());
        currentFling.fling(getWidth(), getHeight(), (int) velocityX, (int) velocityY);
        post(currentFling);
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the fling so it does not keep reposting after the view leaves the window.
        cancelFling();
        super.onDetachedFromWindow();
    }
}
