package com.ixnoza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import model.PayCodeResultObj;

class PayResultReceiver extends BroadcastReceiver {

	final PayCodeActivity payCodeActivity;

	PayResultReceiver(PayCodeActivity paycodeactivity) {
		this.payCodeActivity = paycodeactivity;
	}

	/**
	 * The "data" extra is read before the action is checked, so every broadcast here must carry
	 * it. Only "action.pay_success" sets the app-wide needReload flag and opens the result screen
	 * with code 1 and the amount.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		PayCodeResultObj data = (PayCodeResultObj) intent
				.getSerializableExtra("data");
		String money = data.money;
		if (action.equals("action.pay_success")) {
			
			IxnoZaApp.instance.needReload = true;
			PayCodeResultActivity.start(payCodeActivity, 1, money);
		}

	}

}
