/*
 * Sizes consumeButton to match allButton once layout has given allButton real dimensions, which
 * read as zero before the first layout pass.
 */
package com.ixnoza.earn;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class BusinessBalanceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BusinessBalanceActivity activity;

	BusinessBalanceLayoutListener(BusinessBalanceActivity activity) {
		this.activity = activity;
	}

	public void onGlobalLayout() {
		// Unregistering first makes this a one-shot resize.
		this.activity.allButton.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				this.activity.allButton.getWidth(),
				this.activity.allButton.getHeight());
		this.activity.consumeButton.setLayoutParams(layoutParams);
	}
}
