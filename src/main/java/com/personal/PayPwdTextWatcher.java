/*
 * Passes each edit of the code field to PayYzmAct.updateCommitState, which owns the enable rule;
 * the before and after hooks stay empty.
 */
package com.personal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the commit button while the code field has text, re-checked on every change.
 */
class PayPwdTextWatcher implements TextWatcher {
	final PayYzmAct activity;

	PayPwdTextWatcher(PayYzmAct activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Deleting the last character is also a change, so the check runs again when the field
		// becomes empty.
		activity.updateCommitState();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
