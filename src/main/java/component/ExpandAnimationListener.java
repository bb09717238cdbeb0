/*
 * VISIBLE is set as the animation starts because a GONE view draws nothing and the expansion would
 * go unseen.
 */
package component;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the view as its expand animation starts.
 */
class ExpandAnimationListener implements Animation.AnimationListener {

    final ExpandView view;

    ExpandAnimationListener(ExpandView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
