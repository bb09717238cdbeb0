/*
 * Closes the fragment's pop dialog on a click; it reads homeFragment.popDialog at click time, so
 * that must be set by then.
 */
package app.ui;

import android.view.View;

/**
 * 点击弹框空白处关闭弹框
 */
class PopDismissListener implements View.OnClickListener {
	final HomeFragment homeFragment;

	PopDismissListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		homeFragment.popDialog.dismiss();
	}
}
