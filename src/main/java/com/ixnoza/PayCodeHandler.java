/*
 * Handler bound to a PayCodeActivity whose handleMessage only passes each message to the base
 * Handler.
 */
package com.ixnoza;

import android.os.Handler;
import android.os.Message;

class PayCodeHandler extends Handler {

	final PayCodeActivity payCodeActivity;

	PayCodeHandler(PayCodeActivity paycodeactivity) {
		this.payCodeActivity = paycodeactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
