/*
 * Fills AddBankAct's bankList with the banks returned by the server. Start, network failure and
 * server error are all ignored, with no feedback to the user.
 */
package com.personal;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import model.BankInfo;
import model.BaseListModel;

class BankListCallback extends ResultCallback<BaseListModel<BankInfo>> {
	final AddBankAct activity;

	BankListCallback(AddBankAct addBankAct) {
		this.activity = addBankAct;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(Request request, Exception e) {
	}

	@Override
	public void onSuccess(BaseListModel<BankInfo> result) {
		// Items are appended to whatever bankList already holds, and an empty result changes
		// nothing.
		if (result.getItems().size() > 0) {
			activity.bankList.addAll(result.getItems());
		}
	}

	@Override
	public void onServerError(String message) {
	}
}
