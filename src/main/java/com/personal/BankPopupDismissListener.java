/*
 * Whenever the bank picker popup closes, for any reason, this resets AddBankAct's arrow icon to
 * the right-pointing image.
 */
package com.personal;

import android.widget.PopupWindow;

import com.ixnoza.R;

class BankPopupDismissListener implements PopupWindow.OnDismissListener {
	final AddBankAct activity;

	BankPopupDismissListener(AddBankAct activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.arrowImage.setImageResource(R.mipmap.right_arrow);
	}
}
