/*
 * Turns the view about its Y axis from 90 to 0 degrees while it grows from zero scale. The fade-in
 * lasts 1.5 times duration, 1050 ms at the default 700, so it ends last.
 */
package customdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateInAnimator extends Animator {

    @Override
    protected void animate(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", new float[]{90, 88, 88, 45, 0}).setDuration(duration),
                ObjectAnimator.ofFloat(target, "alpha", new float[]{0, 0.4f, 0.8f, 1.0f}).setDuration(3 * duration / 2),
                ObjectAnimator.ofFloat(target, "scaleX", new float[]{0, 0.5f, 0.9f, 0.9f, 1.0f}).setDuration(duration),
                ObjectAnimator.ofFloat(target, "scaleY", new float[]{0, 0.5f, 0.9f, 0.9f, 1.0f}).setDuration(duration)
        );
    }

}
