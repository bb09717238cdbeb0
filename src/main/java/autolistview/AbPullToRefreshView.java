/*
 * Moves everything by changing one number, the header's top margin: at -headerHeight the header
 * sits just above the view, higher values bring the header into sight, and lower values push the
 * content up so the footer, added after it, comes into sight. A pull is decided by startsPull from
 * either touch method and tracked in pullState; on release it either snaps back or starts a
 * refresh or load, whose flags block new pulls until the finish methods clear them.
 */
package autolistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Wraps one scrolling view (a list, grid or scroll view, given as its only child in the layout,
 * with a height of match_parent). Pulling it down while it shows its top reveals a header; let go
 * past the header's full height, the header stays and OnHeaderRefreshListener is told. Pulling it
 * up while it shows its end reveals a footer the same way and OnFooterLoadListener is told. The
 * caller ends either with onHeaderRefreshFinish / onFooterLoadFinish (or their other names). A
 * pull needs its switch on (both are on at first) and its listener set.
 */
public class AbPullToRefreshView extends LinearLayout {

    /**
     * pullState holds one of these, or -1 while no pull is under way.
     */
    private static final int PULL_UP = 0;
    private static final int PULL_DOWN = 1;
    /**
     * The header and footer move by this share of the finger's travel.
     */
    private static final float FRICTION = 0.5f;

    /**
     * Header and footer are built in code, not from layout XML; the header is the first child and
     * the footer the last.
     */
    private final LinearLayout headerView;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final LinearLayout footerView;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    private final int headerHeight;
    private final int footerHeight;
    /**
     * The system's minimum travel before a move counts as a drag, so taps and small jitters do not
     * start a pull.
     */
    private final int touchSlop;

    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterLoadListener footerLoadListener;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    /**
     * These two block new pulls in startsPull and the release handling until the finish methods
     * clear them.
     */
    private boolean refreshing;
    private boolean loading;
    private int pullState = -1;
    /**
     * lastY is the previous event's Y, for per-move deltas; downY is where the gesture began, used
     * to pick the pull direction.
     */
    private int lastY;
    private float downY;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated, not rounded: at density 1.5 the header is 90 px and the footer 75 px.
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = createProgress(context, density);
        headerText = createText(context, density);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // The negative margin hides the header just above the top edge until a pull.
        headerParams.topMargin = -headerHeight;
        addView(headerView, headerParams);
        resetHeader();

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerProgress = createProgress(context, density);
        footerText = createText(context, density);
        footerView.addView(footerProgress);
        footerView.addView(footerText);
        resetFooter();
    }

    private static ProgressBar createProgress(Context context, float density) {
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (24 * density);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = (int) (8 * density);
        progressBar.setLayoutParams(params);
        return progressBar;
    }

    private static TextView createText(Context context, float density) {
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(0xFF666666);
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added here, after inflation, so the footer follows the content child from the layout;
        // the constructor runs before the children are added, so adding it there would put it
        // before the content.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        findContent();
    }

    private void findContent() {
        // Header and footer are plain LinearLayouts, so only the content matches; with several
        // list or scroll children the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) child;
            } else if (child instanceof ScrollView) {
                scrollView = (ScrollView) child;
            }
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerLoadListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * Same as isLoadMoreEnable.
     */
    public boolean isLoadMoreEnabled() {
        return loadMoreEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = (int) (y - downY);
                // Intercepting takes the rest of the gesture from the child; lastY is reset so the
                // first onTouchEvent delta starts here instead of jumping by the distance already
                // travelled.
                if (Math.abs(deltaY) > touchSlop && startsPull(deltaY)) {
                    lastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                downY = y;
                // Returning true claims the gesture so later moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture that started on no child comes here without passing the intercept.
                if (pullState == -1 && (Math.abs(y - downY) <= touchSlop || !startsPull((int) (y - downY)))) {
                    return true;
                }
                // Deltas are per event, so the header follows the finger step by step from its
                // current margin.
                int deltaY = y - lastY;
                lastY = y;
                if (pullState == PULL_DOWN) {
                    pullHeader(deltaY);
                } else if (pullState == PULL_UP) {
                    pullFooter(deltaY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = getHeaderTopMargin();
                if (pullState == PULL_DOWN && !refreshing && !loading) {
                    // A header pulled at least fully into view starts a refresh; a shorter pull
                    // snaps back to hidden.
                    if (topMargin >= 0) {
                        startHeaderRefresh();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullState == PULL_UP && !refreshing && !loading) {
                    // Example: with a 120 px header and a 100 px footer the margin must reach -220
                    // or lower, the footer fully shown after about 200 px of upward finger travel.
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        startFooterLoad();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                // Cleared on every release, so the next gesture must pass startsPull again.
                pullState = -1;
                return true;
        }
        // Other actions, such as a second finger going down, fall to LinearLayout's default.
        return super.onTouchEvent(e);
    }

    /**
     * Whether a drag of deltaY (positive is down) starts a pull, and which.
     */
    private boolean startsPull(int deltaY) {
        // Sets pullState as a side effect when it returns true; no pull starts while a refresh or
        // load runs.
        if (refreshing || loading) {
            return false;
        }
        // Each direction needs its switch, its listener and the content at that edge.
        if (deltaY > 0 && pullRefreshEnable && headerRefreshListener != null && contentAtTop()) {
            pullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && loadMoreEnable && footerLoadListener != null && contentAtEnd()) {
            pullState = PULL_UP;
            return true;
        }
        return false;
    }

    private boolean contentAtTop() {
        if (adapterView != null) {
            View first = adapterView.getChildAt(0);
            // An empty list has no first child and counts as at the top; otherwise the first item
            // must be the adapter's first and not scrolled above the top padding.
            return first == null || (adapterView.getFirstVisiblePosition() == 0
                    && first.getTop() >= adapterView.getPaddingTop());
        }
        if (scrollView != null) {
            return scrollView.getScrollY() <= 0;
        }
        // With no list or scroll view found, both edges always count as reached.
        return true;
    }

    private boolean contentAtEnd() {
        if (adapterView != null) {
            View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
            // The last visible item must be the adapter's last and end within the bottom padding;
            // an empty list counts as at the end.
            return last == null || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                    && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom());
        }
        if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            // At the end when the scrolled-to bottom reaches the child's height; a scroll view
            // without a child counts as at the end.
            return child == null || child.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight();
        }
        return true;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again makes the layout run a new pass with the new margin.
        headerView.setLayoutParams(params);
    }

    private void pullHeader(int deltaY) {
        // Only the lower bound is clamped, so reversing the drag cannot push the header past
        // hidden, while a pull can go beyond the header's height.
        int topMargin = Math.max(getHeaderTopMargin() + (int) (deltaY * FRICTION), -headerHeight);
        setHeaderTopMargin(topMargin);
        headerText.setText(topMargin >= 0 ? "松开刷新" : "下拉刷新");
    }

    private void pullFooter(int deltaY) {
        // The mirror of pullHeader: capped at -headerHeight, unbounded below.
        int topMargin = Math.min(getHeaderTopMargin() + (int) (deltaY * FRICTION), -headerHeight);
        setHeaderTopMargin(topMargin);
        footerText.setText(Math.abs(topMargin) >= headerHeight + footerHeight ? "松开加载更多" : "上拉加载更多");
    }

    private void startHeaderRefresh() {
        refreshing = true;
        // Margin 0 holds the header fully in view while the listener works; the flag is set before
        // the listener runs, so no new pull can start during the refresh.
        setHeaderTopMargin(0);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText("正在刷新...");
        headerRefreshListener.onHeaderRefresh(this);
    }

    private void startFooterLoad() {
        loading = true;
        // This margin hides the header and shows the whole footer.
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
        footerLoadListener.onFooterLoad(this);
    }

    private void resetHeader() {
        headerProgress.setVisibility(View.GONE);
        headerText.setText("下拉刷新");
    }

    private void resetFooter() {
        footerProgress.setVisibility(View.GONE);
        footerText.setText("上拉加载更多");
    }

    /**
     * Ends a refresh: the header slides away. Harmless when none runs.
     */
    public void onHeaderRefreshFinish() {
        refreshing = false;
        resetHeader();
        // While a load still shows its footer, the margin is left alone so the footer stays in
        // view.
        if (!loading) {
            setHeaderTopMargin(-headerHeight);
        }
    }

    /**
     * Ends a load: the footer slides away. Harmless when none runs.
     */
    public void onFooterLoadFinish() {
        loading = false;
        resetFooter();
        // Likewise, a running refresh keeps its header in view.
        if (!refreshing) {
            setHeaderTopMargin(-headerHeight);
        }
    }

    /**
     * Ends whichever pull runs: onHeaderRefreshFinish and onFooterLoadFinish.
     */
    public void stopRefresh() {
        onHeaderRefreshFinish();
        onFooterLoadFinish();
    }

    /**
     * Same as onFooterLoadFinish.
     */
    public void stopLoadMore() {
        onFooterLoadFinish();
    }

    /**
     * Called from touch handling once the header is pinned; the listener ends it with
     * onHeaderRefreshFinish.
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    /**
     * Called once the footer is pinned; the listener ends it with onFooterLoadFinish or
     * stopLoadMore.
     */
    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }
}
