/*
 * Reshapes LoginActivity as the soft keyboard appears or hides. While the keyboard is shown,
 * hideLayout and bottomLayout are removed (GONE) and the alternate loginButton2 appears; hiding
 * the keyboard reverses all three.
 */
package ixnoza.login;

import android.view.View;

import component.KeyBoardFrameLayout;

class LoginKeyboardListener implements KeyBoardFrameLayout.KeyboardListener {

	private final LoginActivity activity;

	LoginKeyboardListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(boolean isShowKeyboard) {

		if (isShowKeyboard) {
			activity.hideLayout.setVisibility(View.GONE);
			activity.bottomLayout.setVisibility(View.GONE);
			activity.loginButton2.setVisibility(View.VISIBLE);
		} else {
			activity.hideLayout.setVisibility(View.VISIBLE);
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.loginButton2.setVisibility(View.GONE);
		}
	}

}
