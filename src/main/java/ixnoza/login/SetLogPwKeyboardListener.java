/*
 * Adjusts SetLogPwAct's layout as the soft keyboard opens or closes, editing the activity's shared
 * layoutParams and applying them to showLayout. When the keyboard is shown, it hides the upper and
 * bottom sections and reveals the login button. When hidden, it restores those sections and hides
 * the button.
 */
package ixnoza.login;

import android.view.View;

import app.common.DensityUtil;
import component.KeyBoardFrameLayout;

class SetLogPwKeyboardListener implements KeyBoardFrameLayout.KeyboardListener {
    final SetLogPwAct activity;

    SetLogPwKeyboardListener(SetLogPwAct setLogPwAct) {
        activity = setLogPwAct;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow) {
        if (isShow) {
            activity.hideLayout.setVisibility(View.GONE);
            activity.bottomLayout.setVisibility(View.GONE);
            // The shown-state top margin comes from screen width, the hidden one from height. On a
            // 1080x1920 screen that is 108 px versus 192 px, and the left and right margins are
            // 108 in both states.
            activity.layoutParams.topMargin = DensityUtil.getScreenWidth(activity.aty) / 10;
            activity.layoutParams.leftMargin = DensityUtil.getScreenWidth(activity.aty) / 10;
            activity.layoutParams.rightMargin = DensityUtil.getScreenWidth(activity.aty) / 10;
            activity.showLayout.setLayoutParams(activity.layoutParams);
            activity.loginButton.setVisibility(View.VISIBLE);
        } else {
            activity.hideLayout.setVisibility(View.VISIBLE);
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.layoutParams.topMargin = DensityUtil.getScreenHeight(activity.aty)
                    / 10;
            activity.layoutParams.leftMargin = DensityUtil.getScreenWidth(activity.aty) / 10;
            activity.layoutParams.rightMargin = DensityUtil.getScreenWidth(activity.aty) / 10;
            activity.showLayout.setLayoutParams(activity.layoutParams);
            activity.loginButton.setVisibility(View.GONE);
        }
    }
}
