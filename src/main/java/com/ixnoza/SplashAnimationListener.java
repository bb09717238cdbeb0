/*
 * Leaves the splash screen only after its animation has ended, by calling the activity's jumpNext.
 * Start and repeat events are ignored.
 */
package com.ixnoza;

import android.view.animation.Animation;

class SplashAnimationListener implements android.view.animation.Animation.AnimationListener {
    final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        activity.jumpNext();
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }
}
