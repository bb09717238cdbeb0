/*
 * A ListView used as a wheel picker. A highlight band centerHeight pixels tall is drawn across the
 * vertical middle, with an optional title at the right of the band. When scrolling stops, the
 * child lying in the band is snapped to the band's top and marked selected on the adapter. The
 * adapter must be a BankAdapter. middleRect is built on the first draw; scroll and click snapping
 * do nothing until it exists. On the first draw that finds a child, the first child is scrolled to
 * the band's top.
 */
package component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.common.Logger;

import com.ixnoza.R;

public class BankListView extends ListView implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private int selection;
    /**
     * Computed once from the view size at the first draw; the drawable's bounds are recomputed on
     * every draw, but this rect is not.
     */
    private RectF middleRect;
    /**
     * Height of the band in pixels, 50 unless setMiddleTitle supplies backgroundHeight.
     */
    private int centerHeight = 50;
    private Drawable centerDrawable;

    private String middleTitle;
    private int middleTitleSize;
    private int middleTitleColor;
    private StaticLayout titleLayout;
    private int titleWidth;
    private Drawable bgDrawable;
    /**
     * Stays true until a draw finds a child, so an empty list retries the alignment on every draw.
     */
    private boolean needsInitialScroll = true;
    /**
     * Adapter position last snapped into the band when scrolling stopped; it starts at 0.
     */
    private int selPosition;

    public BankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // setDivider replaces the divider height with the new drawable's own height, so the height
        // from XML is saved and restored around it.
        int dividerHeight = getDividerHeight();
        setDivider(getResources().getDrawable(android.R.color.transparent));
        setDividerHeight(dividerHeight);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(this);
        setOnItemClickListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The check runs after super.setAdapter, so a wrong adapter is already attached when the
        // exception is thrown.
        if (adapter instanceof BankAdapter) {
        } else {
            throw new IllegalArgumentException("adapter must be BankAdapter");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn first, then the band over them, then the title; the initial alignment
        // runs here because children and middleRect exist only after layout and the first draw.
        super.onDraw(canvas);
        drawCenterDrawable(canvas);
        drawMiddleTitle(canvas);
        alignInitialItem();
    }

    public void setCenterDrawable(Drawable drawable) {
        this.centerDrawable = drawable;
    }

    private void drawCenterDrawable(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: height 500 and centerHeight 50 give a band from 225 to 275.
        int middleRectTop = height/2 - centerHeight /2;
        int middleRectBottom =  height/2 + centerHeight /2;

        if (middleRect == null) {
            middleRect = new RectF(0, middleRectTop, width, middleRectBottom);
        }
        if (this.centerDrawable == null) {
            this.centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
        }
        centerDrawable.setBounds(0, middleRectTop, width, middleRectBottom);
        centerDrawable.draw(canvas);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        selection = position;
    }

    private void alignInitialItem() {
        if (needsInitialScroll) {
            final View targetChild = getChildAt(0);
            if (targetChild != null) {
                // Example: the first child's top at 0 and band top 225 give -225, which moves the
                // content down 225 so the child's top lands on the band.
                int diff = targetChild.getTop() - (int) middleRect.top;
                smoothScrollBy(diff, 0);
                needsInitialScroll = false;
            }
        }
    }


    public RectF getMiddleRectF() {
        return middleRect;
    }

    /**
     * These values are read when the band rect and the title layout are first built and are cached
     * after that, so call this before the first draw.
     */
    public void setMiddleTitle(String title, int textSize, int color, int backgroundHeight) {
        middleTitle = title;
        middleTitleSize = textSize;
        middleTitleColor = color;
        centerHeight = backgroundHeight;
    }

    private void drawMiddleTitle(Canvas canvas) {
        if (!TextUtils.isEmpty(middleTitle)) {
            if (titleLayout == null) {
                TextPaint titlePaint = new TextPaint();
                titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
                        | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                // Zero keeps the TextPaint default, so a fully transparent color (0) cannot be
                // chosen.
                if (middleTitleSize != 0) {
                    titlePaint.setTextSize(middleTitleSize);
                }
                if (middleTitleColor != 0) {
                    titlePaint.setColor(middleTitleColor);
                }
                titlePaint.setShadowLayer(0.1f, 0f, 0.1f, 0xFFC0C0C0);
                // The layout width is the text's exact one-line width, so the StaticLayout does
                // not wrap it.
                titleWidth = (int) Math.ceil(Layout.getDesiredWidth(middleTitle, titlePaint));
                titleLayout = new StaticLayout(middleTitle, titlePaint, titleWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            }
            canvas.save();
            int y = (titleLayout.getLineTop(1) - titleLayout.getLineTop(2));
            int x = (getWidth() - titleWidth);
            // The title starts at four fifths of the view width.
            canvas.translate(getWidth()*4/5, (getHeight()/2 - y/2));
            titleLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, a child is in the band if its top-left corner or its centre lies
        // in middleRect. It is scrolled so its top meets the band's top. If several match, the
        // last one sets the selection. Starting a touch drag clears the adapter selection to -1.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            Logger.e("onScrollStateChanged///","SCROLL_STATE_IDLE");
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int currentCount = getChildCount();
            for (int i = 0; i < currentCount; i++) {
                View childView = getChildAt(i);
                if (childView != null) {
                    int left = childView.getLeft();
                    int right = childView.getRight();
                    int top = childView.getTop();
                    int bottom = childView.getBottom();
                    RectF middle = getMiddleRectF();
                    if (middle != null) {
                        if (middle.contains(left, top) || middle.contains((left + right) / 2, (top + bottom) / 2)) {
                            int d = top - (int) middle.top;
                            // When the last item is visible and its bottom is within the view, the
                            // list cannot scroll further, so no snap is attempted.
                            if (getLastVisiblePosition() == getAdapter().getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight()) {

                                } else {
                                    smoothScrollBy(d, 0);
                                }

                            // Example: first visible position 3 and child index 2 give adapter
                            // position 5.
                            int newSelect = firstVisiblePosition+i;
                            ((BankAdapter) getAdapter()).setSelectedPosition(newSelect);
                            selPosition = newSelect;
                        }
                    }
                }
            }
        } else if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
            ((BankAdapter) getAdapter()).setSelectedPosition(-1);
        }
    }

    public int getSelPosition(){
        return selPosition;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked row is scrolled over 200 ms so its top meets the band's top and is selected
        // at once; position 1 also posts a ScrollToSelectionTask.
        final Object item = parent.getItemAtPosition(position);
        if (item != null && view != null) {
            RectF middle = getMiddleRectF();
            if (middle != null) {
                int d = view.getTop() - (int) middle.top;
                int time = 200;
                smoothScrollBy(d, time);
                ((BankAdapter) getAdapter()).setSelectedPosition(position);
                if (position == 1) {
                    post(new ScrollToSelectionTask(this));
                }

                Logger.e("onItemClick///滚动的距离:",d+"/"+"position:"+position);
            }
        }
    }
}
