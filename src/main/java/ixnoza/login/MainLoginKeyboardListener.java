/*
 * Rearranges MainLoginAct around the soft keyboard. Besides swapping hideLayout and bottomLayout
 * for loginButton2, it shrinks two top margins derived from the screen size while the keyboard is
 * up and enlarges them when it goes away. It writes into the activity's shared showParams and
 * marginParams objects rather than creating new ones.
 */
package ixnoza.login;

import android.view.View;

import app.common.DensityUtil;

import component.KeyBoardFrameLayout;

class MainLoginKeyboardListener implements KeyBoardFrameLayout.KeyboardListener {

	private final MainLoginAct activity;

	MainLoginKeyboardListener(MainLoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(boolean isShowKeyboard) {

		if (isShowKeyboard) {

			// With a screen height of 1920 this gives 160, against 240 from the one-eighth value
			// set when the keyboard hides.
			activity.showParams.topMargin = DensityUtil.getScreenHeight(activity.aty) / 12;

			activity.hideLayout.setVisibility(View.GONE);
			activity.bottomLayout.setVisibility(View.GONE);
			activity.loginButton2.setVisibility(View.VISIBLE);
			activity.showLayout.setLayoutParams(activity.showParams);

			// With a screen width of 1080 this is 72, against 135 from the width divided by 8 in
			// the other branch.
			activity.marginParams.topMargin = DensityUtil.getScreenWidth(activity.aty) / 15;
			activity.marginLayout.setLayoutParams(activity.marginParams);

		} else {

			activity.showParams.topMargin = DensityUtil.getScreenHeight(activity.aty) / 8;
			activity.hideLayout.setVisibility(View.VISIBLE);
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.loginButton2.setVisibility(View.GONE);

			activity.marginParams.topMargin = DensityUtil.getScreenWidth(activity.aty) / 8;
			activity.marginLayout.setLayoutParams(activity.marginParams);
		}
	}

}
