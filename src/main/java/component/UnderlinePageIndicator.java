/*
 * Registers itself as the pager's page change listener. Each callback updates currentPage and
 * positionOffset, invalidates so onDraw moves the bar, and is then passed on to the listener set
 * here. With fading on, fadeRunnable lowers the paint's alpha step by step until it reaches zero.
 * Scrolling restores full alpha.
 */
package component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under a ViewPager, one page wide, that follows the pager as it scrolls. With fading on,
 * the bar fades out once the pager rests. Page changes are passed on to the listener set here.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * All three are in milliseconds: the wait before a fade starts, the whole fade and one fade
     * step.
     */
    private static final int FADE_DELAY = 300;
    private static final int FADE_LENGTH = 400;
    private static final int FADE_STEP = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean fades = true;
    private int currentPage;
    private float positionOffset;
    private int scrollState;

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!fades) {
                return;
            }
            // 0xFF * 30 / 400 is 19 in integer maths, so from full the alpha falls 255, 236, … 8,
            // 0: fourteen steps, about 420 ms.
            int alpha = Math.max(paint.getAlpha() - 0xFF * FADE_STEP / FADE_LENGTH, 0);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_STEP);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF4E4E);
    }

    public void setFades(boolean fades) {
        // Setting the same value does nothing; turning fading off cancels a pending fade and shows
        // the bar at full alpha.
        if (fades != this.fades) {
            this.fades = fades;
            removeCallbacks(fadeRunnable);
            if (fades) {
                postDelayed(fadeRunnable, FADE_DELAY);
            } else {
                paint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = pager;
        // This replaces any listener already on the pager, so other listeners belong in
        // setOnPageChangeListener here.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
        if (fades) {
            removeCallbacks(fadeRunnable);
            postDelayed(fadeRunnable, FADE_DELAY);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Keeps the bar on the last page if the adapter has shrunk.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        int paddingLeft = getPaddingLeft();
        // E.g. width 1080 with no padding and 4 pages gives 270 px per page; page 1 half scrolled
        // gives left = 270 * 1.5 = 405.
        float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (float) count;
        float left = paddingLeft + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        if (fades) {
            // A non-zero pixel offset means the pager is between pages, so the bar shows at full
            // alpha and no fade runs; at rest, outside a drag, a fade is scheduled.
            if (positionOffsetPixels > 0) {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
            } else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(fadeRunnable, FADE_DELAY);
            }
        }
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled already moves the bar; only a selection that
        // arrives while idle moves it here and restarts the fade.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
            if (fades) {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
                postDelayed(fadeRunnable, FADE_DELAY);
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept because onPageScrolled and onPageSelected branch on it.
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
