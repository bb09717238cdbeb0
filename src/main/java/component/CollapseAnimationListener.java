/*
 * GONE is set only at the end, so the collapse stays visible while it plays and the view then
 * gives up its layout space.
 */
package component;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its collapse animation has run.
 */
class CollapseAnimationListener implements Animation.AnimationListener {

    final ExpandView view;

    CollapseAnimationListener(ExpandView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
