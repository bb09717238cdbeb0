/*
 * Rearranges RegisterActivity's layout when the soft keyboard opens or closes, reusing the
 * activity's shared layoutParams object. With the keyboard shown, it hides the upper and bottom
 * sections, moves marginText up and shows the login button. Closing the keyboard reverses these
 * steps.
 */
package ixnoza.login;

import android.view.View;

import app.common.DensityUtil;
import component.KeyBoardFrameLayout;

class RegisterKeyboardListener implements KeyBoardFrameLayout.KeyboardListener {
    final RegisterActivity activity;

    RegisterKeyboardListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow) {
        if (isShow) {
            // Margins use integer division of the screen size. On a 1080x1920 screen the top
            // margin is 1920/16 = 120 px when shown and 1920/10 = 192 px when hidden, while the
            // left margin stays 108.
            activity.layoutParams.topMargin = DensityUtil.getScreenHeight(activity.aty) / 16;
            activity.layoutParams.leftMargin = DensityUtil.getScreenWidth(activity.aty) / 10;
            activity.hideLayout.setVisibility(View.GONE);
            activity.marginText.setLayoutParams(activity.layoutParams);
            activity.bottomLayout.setVisibility(View.GONE);
            activity.loginButton.setVisibility(View.VISIBLE);
        } else {
            activity.hideLayout.setVisibility(View.VISIBLE);
            activity.layoutParams.topMargin = DensityUtil.getScreenHeight(activity.aty) / 10;
            activity.layoutParams.leftMargin = DensityUtil.getScreenWidth(activity.aty) / 10;
            activity.marginText.setLayoutParams(activity.layoutParams);
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.loginButton.setVisibility(View.GONE);
        }
    }
}
