/*
 * The wheel's position is currentItem plus scrollingOffset in pixels. Every movement ends up in
 * doScroll: a drag from WheelGestureListener, a fling, or a settle run by the Scroller. doScroll
 * converts each whole item height of offset into an index change and tells the listeners.
 * computeScroll feeds the Scroller's progress into doScroll and calls justify when it stops.
 * onDraw paints the items around currentItem, shifted by the offset.
 */
package wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the adapter's items roll past a band in the middle, and the item resting in
 * the band is the current one. Dragging rolls the items, a fling keeps them rolling, and on
 * release the nearest item settles into the band. The first and last items stop the roll.
 */
public class WheelView extends View {

    /**
     * The measured height fits five rows: two above the band and two below it.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Settling time in milliseconds passed to Scroller.startScroll.
     */
    private static final int JUSTIFY_DURATION = 300;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private final int itemHeight;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * How far the items are rolled off the band, in pixels; positive means moved down, towards the
     * previous item.
     */
    private int scrollingOffset;
    private int lastScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bandPaint.setColor(0xFFDDDDDD);
        // At least one pixel wide, so the band lines stay visible on low-density screens.
        bandPaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        // Rows are 2.2 text sizes tall: 17sp at density 2 is 34 px, giving rows of 74 px.
        itemHeight = (int) (textSize * 2.2f);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        // With long press turned off, holding still before a drag does not stop scroll events from
        // arriving.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Stops any fling or settle and clamps currentItem without telling listeners; an empty
        // adapter leaves currentItem at 0.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(adapter.getItemsCount() - 1, 0);
        }
        // The measured width depends on the widest item text, so layout is redone.
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves straight to index, kept within the adapter's items, and tells the listeners if it
     * changed.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamped into range, so setCurrentItem(99) on 12 items selects index 11.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Rolls the items by delta pixels (positive is down), moving the current item by every whole
     * item height rolled.
     */
    final void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates toward zero. With rows of 74 px at item 3, a delta of 100
        // gives offset 100, so one item moves, newItem is 2 and offset 26 remains; a delta of -100
        // gives item 4 with offset -26.
        int itemsMoved = scrollingOffset / itemHeight;
        int newItem = currentItem - itemsMoved;
        scrollingOffset -= itemsMoved * itemHeight;
        // At the first item a positive offset is dropped, so the list cannot be pulled past its
        // start; the block below does the same at the last item for a negative offset.
        if (newItem <= 0) {
            newItem = 0;
            if (scrollingOffset > 0) {
                scrollingOffset = 0;
            }
        }
        if (newItem >= count - 1) {
            newItem = count - 1;
            if (scrollingOffset < 0) {
                scrollingOffset = 0;
            }
        }
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            notifyChangingListeners(old, newItem);
        }
        invalidate();
    }

    final void startFling(int velocityY) {
        lastScrollY = 0;
        // A fling may travel at most the whole list height either way; doScroll still stops it at
        // the ends.
        int range = itemHeight * (adapter == null ? 0 : adapter.getItemsCount());
        scroller.fling(0, 0, 0, velocityY, 0, 0, -range, range);
        invalidate();
    }

    /**
     * Settles the nearest item into the band: past half an item the roll goes on to the next one.
     */
    final void justify() {
        if (scrollingOffset == 0) {
            return;
        }
        int delta;
        // Past half a row the settle goes on to the neighbour. With rows of 74 px, an offset of 50
        // gives a delta of 24, so the offset reaches 74 and the previous item settles; an offset
        // of 20 gives -20, back to the same item.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            delta = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
        } else {
            delta = -scrollingOffset;
        }
        // Scroller positions start from 0, so lastScrollY is reset to keep computeScroll's deltas
        // correct.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller reports an absolute position, so only the change since the last frame
            // goes to doScroll.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // When a fling ends, justify starts a settle. When a settle ends, the offset is 0 and
            // justify returns at once, which ends the chain.
            if (scroller.isFinished()) {
                justify();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling or settle so the finger takes over, and the parent
            // is asked not to take the vertical drag for itself.
            scroller.forceFinished(true);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        // Checked after the detector, which starts any fling on this same up event; if a fling is
        // running, computeScroll settles the wheel when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                width = Math.max(width, (int) textPaint.measureText(adapter.getItem(i)));
            }
        }
        // Adds half a row of extra width around the widest text.
        width += getPaddingLeft() + getPaddingRight() + itemHeight / 2;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int centerY = getHeight() / 2;
        canvas.drawLine(0, centerY - itemHeight / 2, width, centerY - itemHeight / 2, bandPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, width, centerY + itemHeight / 2, bandPaint);
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        // One row beyond the visible ones is drawn on each side, so a row rolling in from the edge
        // appears at once.
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the text's midpoint sits on itemCenter.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            int itemCenter = centerY + i * itemHeight + scrollingOffset;
            float distance = Math.abs(itemCenter - centerY) / (float) itemHeight;
            if (distance < 0.5f) {
                textPaint.setColor(0xFF333333);
            } else {
                // Rows fade with distance: at 1 row the alpha is 0xAF, at 2 rows 0x5F, and at 3
                // rows 0x0F is raised to the floor of 0x40.
                int alpha = (int) Math.max(0x40, 0xFF - distance * 0x50);
                textPaint.setColor((alpha << 24) | 0x999999);
            }
            canvas.drawText(adapter.getItem(index), width / 2f, itemCenter + baselineShift, textPaint);
        }
    }
}
