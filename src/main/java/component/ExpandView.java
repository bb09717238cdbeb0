/*
 * A FrameLayout that inflates layout_expand into itself and animates open or closed with the
 * expand and collapse animations. expanded records the target state and stops repeated calls from
 * restarting an animation. Each animation has a listener given this view.
 */
package component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnoza.R;

public class ExpandView extends FrameLayout {

    /**
     * Flips when an animation starts, not when it ends.
     */
    private boolean expanded;
    private Animation expandAnimation;
    private Animation collapseAnimation;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_expand, this, true);
        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
        expandAnimation.setAnimationListener(new ExpandAnimationListener(this));
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
        collapseAnimation.setAnimationListener(new CollapseAnimationListener(this));
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            // clearAnimation cancels a running opposite animation before the new one starts.
            clearAnimation();
            startAnimation(collapseAnimation);
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            clearAnimation();
            startAnimation(expandAnimation);
        }

    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setContentView(String msg){
        // Inflates a fresh copy of the layout without a parent, so its root's XML layout params
        // are dropped; it then replaces all existing children, including the copy inflated in
        // init.
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.layout_expand, null);
        ((TextView) topView.findViewById(R.id.tv_des)).setText(msg);
        this.removeAllViews();
        addView(topView);
    }

}
