/*
 * Closes the bind-a-card prompt and leaves the user on the recharge screen.
 */
package com.personal;

import android.view.View;

class BankDialogCancelListener implements View.OnClickListener {


		final RechargeDetailAct activity;

	BankDialogCancelListener(RechargeDetailAct act) {
			activity = act;
	}


	@Override
	public void onClick(View v) {
	    activity.bankDialog.dismiss();
	}

}
