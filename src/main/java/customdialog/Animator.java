/*
 * Base for entrance animations on a view: start centres the pivot, lets the subclass add its
 * animators to one shared AnimatorSet through animate, then starts that set. Subclasses read
 * duration, in milliseconds, which defaults to 700.
 */
package customdialog;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class Animator {
    private static final int DEFAULT_DURATION = 700;
    protected long duration = DEFAULT_DURATION;
    private AnimatorSet animatorSet = new AnimatorSet();

    public void start(View view) {
        setPivotToCenter(view);
        animate(view);
        animatorSet.start();
    }

    public void setPivotToCenter(View target) {
        // Uses the measured size, so the view must already be measured; a 300 by 200 view gets
        // pivot (150, 100).
        ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2.0F);
        ViewHelper.setPivotY(target, target.getMeasuredHeight() / 2.0F);
    }

    protected abstract void animate(View target);

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
