/*
 * Handles the confirm button of the add-bank message dialog: it closes the dialog, sets the global
 * isAddBank flag to true, and moves to PayYzmAct with the recharge origin, business id and store
 * id as extras.
 */
package com.personal;

import android.content.Intent;
import android.view.View;

import com.ixnoza.IxnoZaApp;

class AddBankSubmitListener implements View.OnClickListener {
	final AddBankAct activity;

	AddBankSubmitListener(AddBankAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		IxnoZaApp.flags.put("isAddBank", true);
		Intent intent = new Intent(activity.aty, PayYzmAct.class);
		intent.putExtra("isFromRecharge", activity.fromRecharge);
		intent.putExtra("business_id", activity.businessId);
		intent.putExtra("store_id", activity.storeId);
		activity.skipActivity(activity.aty, intent);
	}
}
