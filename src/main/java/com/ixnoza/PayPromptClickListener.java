/*
 * Button listener for the set-password prompt: it closes OrderPayAct's setPayPwDialog, reached
 * through the SpendInfoCallback that built it, and then opens PayYzmAct from that activity.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;

import com.personal.PayYzmAct;

class PayPromptClickListener implements View.OnClickListener {

	final SpendInfoCallback spendInfoCallback;

	PayPromptClickListener(SpendInfoCallback spendinfocallback) {
		this.spendInfoCallback = spendinfocallback;
	}

	@Override
	public void onClick(View v) {

		spendInfoCallback.orderPayActivity.setPayPwDialog.dismiss();
		Intent intent = new Intent(spendInfoCallback.orderPayActivity.aty,
				PayYzmAct.class);
		spendInfoCallback.orderPayActivity.startActivity(intent);
	}

}
