/*
 * Delivers the user's bank cards to RechargeDetailAct by writing them straight into the activity's
 * bankCards list; the server's own message is shown as a toast, and start and transport errors do
 * nothing.
 */
package com.personal;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import model.BaseListModel;
import model.MyBank;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class RechargeBankListCallback extends ResultCallback<BaseListModel<MyBank>> {
	/**
	 * This callback changes bankCards in place rather than assigning a new list, so anything that
	 * holds the same list sees the update.
	 */
	final RechargeDetailAct activity;

	RechargeBankListCallback(RechargeDetailAct rechargeDetailAct) {
		this.activity = rechargeDetailAct;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(Request request, Exception e) {
	}

	@Override
	public void onSuccess(BaseListModel<MyBank> result) {
		// An empty result keeps the previous card list. A non-empty one replaces it entirely.
		// Network errors are silent.
		if (result.getItems().size() > 0) {
			activity.bankCards.clear();
			activity.bankCards.addAll(result.getItems());
		}
	}

	@Override
	public void onServerError(String message) {
		// An empty message shows no toast, so the user sees nothing when the server sends no text.
		if (!StringUtils.isEmpty(message)) {
			ViewInject.toast(message);
		}
	}
}
