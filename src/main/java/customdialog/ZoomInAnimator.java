/*
 * Shrinks the view from twice its size to normal while fading it in. The fade runs 1.5 times
 * duration, so it outlasts the shrink.
 */
package customdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInAnimator extends Animator{


	@Override
	protected void animate(View target) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", 2, 1.5f, 1).setDuration(duration),
				ObjectAnimator.ofFloat(target, "scaleY", 2, 1.5f, 1).setDuration(duration),
				ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(3 * duration / 2)
		);
	}

}
