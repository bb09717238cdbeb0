/*
 * When the view it is attached to is clicked, this closes RechargeSucAct's payPwdDialog and opens
 * PayYzmAct.
 */
package com.personal;

import android.view.View;

class RechargeSucButtonListener implements View.OnClickListener {
	final RechargeSucAct activity;

	RechargeSucButtonListener(RechargeSucAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payPwdDialog.dismiss();
		activity.showActivity(activity.aty, PayYzmAct.class);
	}
}
