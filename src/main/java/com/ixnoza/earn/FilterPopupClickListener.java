/*
 * Closes BusinessBalanceActivity's filter popup when the popup's root view is clicked.
 */
package com.ixnoza.earn;

import android.view.View;

class FilterPopupClickListener implements View.OnClickListener
{
	final BusinessBalanceActivity activity;

	FilterPopupClickListener(BusinessBalanceActivity _activity) {activity = _activity;}

	@Override public void onClick(View v) {activity.popupWindow.dismiss();}
}
