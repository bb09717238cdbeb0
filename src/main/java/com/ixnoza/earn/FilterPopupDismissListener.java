/*
 * Turns the filter arrow back up whenever the popup closes, whatever closed it.
 */
package com.ixnoza.earn;

import android.widget.PopupWindow;

class FilterPopupDismissListener implements PopupWindow.OnDismissListener
{
	final BusinessBalanceActivity activity;

	FilterPopupDismissListener(BusinessBalanceActivity _activity) {activity = _activity;}

	@Override public void onDismiss() {activity.updateSortIcon(1);}
}
