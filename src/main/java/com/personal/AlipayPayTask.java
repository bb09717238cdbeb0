/*
 * Runs on a worker thread. It hands the signed order string to the Alipay SDK and posts the raw
 * result as message 1 to activity.handler, where PayResultHandler parses it.
 */
package com.personal;

import android.os.Message;

class AlipayPayTask implements Runnable {
 
	final String orderInfo;
	final RechargeDetailAct activity;
	AlipayPayTask(  RechargeDetailAct act, String orderInfo ) {
		activity = act;
		this.orderInfo = orderInfo;
	}
	
	@Override
	public void run() {
         String result = new com.alipay.sdk.app.PayTask(activity.aty).pay(orderInfo, true);
         Message msg = new Message();
         msg.what = 1;
         msg.obj = result;
         activity.handler.sendMessage(msg);
		
	}

}
