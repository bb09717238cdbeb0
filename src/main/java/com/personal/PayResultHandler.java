/*
 * Receives the Alipay result that AlipayPayTask posts as message 1 and reads its status with
 * AlipayResult. Only the status string decides the outcome. "9000" toasts and calls
 * checkOrderStatus so the server confirms the order. "8000" only toasts that the result is
 * pending. Any other value, including none, toasts failure. Other message codes are ignored.
 */
package com.personal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.common.AlipayResult;

import org.kymjs.kjframe.ui.ViewInject;

class PayResultHandler extends Handler {

	final RechargeDetailAct           activity;

	PayResultHandler( RechargeDetailAct act ) {
		activity = act;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			AlipayResult aliResult = new AlipayResult((String) msg.obj);
            aliResult.parseResult();
            String resultStatus = aliResult.getResultStatus();

            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(activity.aty, "支付成功", Toast.LENGTH_SHORT).show();
                activity.checkOrderStatus();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ViewInject.toast("支付结果确认中");
            } else {
                // 其他状态视为支付失败
                ViewInject.toast("支付失败");
            }
			
		}
          
		break;
		default:
			break;
		}
		
		
	}

}
