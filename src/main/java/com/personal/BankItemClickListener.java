/*
 * When a bank is picked from the popup list, it shows that bank's name in the bank field, stores
 * its bank_code on AddBankAct and closes the popup. The position indexes bankList directly, so
 * bankList must be in the same order as the popup's rows.
 */
package com.personal;

import android.view.View;
import android.widget.AdapterView;

import model.BankInfo;

class BankItemClickListener implements AdapterView.OnItemClickListener {
	final AddBankAct activity;

	BankItemClickListener(AddBankAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.bankNameText
				.setText(activity.bankList.get(position).bank_name);
		activity.bankCode = activity.bankList.get(position).bank_code;
		activity.bankPopup.dismiss();
	}
}
