/*
 * Closes the bind-a-card prompt and opens AddBankAct with isFromRecharge and the business and
 * store ids.
 */
package com.personal;

import android.content.Intent;
import android.view.View;

class BankDialogConfirmListener implements View.OnClickListener {
	

	final RechargeDetailAct activity;

	BankDialogConfirmListener(RechargeDetailAct act) {
			activity = act;
	}
	

	@Override
	public void onClick(View v) {
	    activity.bankDialog.dismiss();
	    Intent intent = new Intent(activity.aty, AddBankAct.class);
	    // AddBankNextListener uses the fromRecharge state to send the user back to
	    // RechargeDetailAct once a card is bound.
	    intent.putExtra("isFromRecharge", true);
	    intent.putExtra("business_id",activity.businessId);
	    intent.putExtra("store_id",activity.storeId);
	    activity.skipActivity(activity.aty, intent);
	}

}
