/*
 * Passes each edit of the price field to OrderPayAct.updateCommitButton, which decides the button
 * state; only onTextChanged does any work.
 */
package com.ixnoza;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the typed amount on every change, so the commit button follows the price field.
 */
class PriceTextWatcher implements TextWatcher {
    final OrderPayAct activity;

    PriceTextWatcher(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including deletions and setText calls, so the button check never
        // lags behind the text.
        activity.updateCommitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
