/*
 * Recomputes the recharge bonus on each edit of the amount by calling
 * RechargeDetailAct.submitMoney; the watcher holds no state of its own.
 */
package com.personal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every change of the typed amount to submitMoney, which drops the selected rule and asks
 * the server for the bonus. It is added before MoneyTextWatcher, so the button is refreshed after
 * the bonus has been reset.
 */
class RechargeMoneyWatcher implements TextWatcher {
	final RechargeDetailAct activity;

	RechargeMoneyWatcher(RechargeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs once per edit, so typing a number of several digits calls submitMoney once for each
		// keystroke.
		activity.submitMoney();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
