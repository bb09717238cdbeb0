/*
 * Toggles WxBindAct's controls with the soft keyboard. While it is shown, the head image and next
 * button are hidden and the login button appears; closing the keyboard reverses this.
 */
package ixnoza.login;

import android.view.View;

import component.KeyBoardFrameLayout;

class WxBindKeyboardListener implements KeyBoardFrameLayout.KeyboardListener {
    final WxBindAct activity;

    WxBindKeyboardListener(WxBindAct act) {
        activity = act;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow) {
        if (isShow) {
            activity.headImage.setVisibility(View.GONE);
            activity.nextButton.setVisibility(View.GONE);
            activity.loginButton.setVisibility(View.VISIBLE);
        } else {
            activity.headImage.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.VISIBLE);
            activity.loginButton.setVisibility(View.GONE);
        }
    }
}
