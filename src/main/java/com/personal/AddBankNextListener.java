/*
 * After a bank card is bound, this click handler dismisses the message dialog and sets the
 * app-wide isAddBank flag. It then either opens RechargeDetailAct with the business and store ids,
 * or just finishes.
 */
package com.personal;

import android.content.Intent;
import android.view.View;

import com.ixnoza.IxnoZaApp;

class AddBankNextListener implements View.OnClickListener {
	
	final AddBankAct activity;

	AddBankNextListener(  AddBankAct act) {
		activity = act;
	}
	

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		IxnoZaApp.flags.put("isAddBank", true);
		// fromRecharge is set when the bank screen was reached from recharge, for example through
		// BankDialogConfirmListener, so the user is returned to recharge with the same ids.
		if(activity.fromRecharge) {
			Intent intent = new Intent(activity.aty,RechargeDetailAct.class);
			intent.putExtra("business_id", activity.businessId );
			intent.putExtra("store_id", activity.storeId);
			activity.skipActivity(activity.aty, intent);
		} else {
			activity.finish();
		}
	}
	
	

}
