/*
 * Handles the payment result message for RechargeDetailAct. For what == 1 it parses the JSON
 * string in msg.obj. On success it goes to RechargeSucAct with the store, business, source flag
 * and order number; for the pending code it shows a processing notice; otherwise it shows a
 * failure dialog. Every message is then passed on to the base Handler.
 */
package com.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.yintong.pay.utils.BaseHelper;

import org.json.JSONObject;

/**
 * 连连支付接口返回后处理结果的Handler
 */
class RechargeResultHandler extends Handler {
	final RechargeDetailAct activity;

	RechargeResultHandler(RechargeDetailAct rechargeDetailAct) {
		this.activity = rechargeDetailAct;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a String, and the cast runs before the switch, so it applies to every
		// message code.
		String strRet = (String) msg.obj;
		switch (msg.what) {
		case 1: { // 支付结果
			JSONObject objContent = BaseHelper.string2JSON(strRet);
			String retCode = objContent.optString("ret_code");
			String retMsg = objContent.optString("ret_msg");

			if ("0000".equals(retCode)) {
				// 支付成功
				Intent intent = new Intent(activity.aty, RechargeSucAct.class);
				intent.putExtra("store_id", activity.storeId);
				intent.putExtra("business_id", activity.businessId);
				intent.putExtra("isFromPay", activity.isFromPay);
				intent.putExtra("order_sn", activity.llianOrder.no_order);
				activity.skipActivity(activity.aty, intent);
			} else if ("2008".equals(retCode)) {
				// 交易处理中
				BaseHelper.showDialog(activity, "提示", "交易处理中，您可以通过发起查询交易查询该笔订单状态",
						android.R.drawable.ic_dialog_alert);
			} else {
				// 其他状态都是失败
				if (retCode.equals("1004")) {
					retMsg = "操作失败，请检查您的姓名，身份证，银行卡号是否正确";
				}
				if (retCode.equals("1008") || retCode.equals("1009") || retCode.equals("3001") || retCode.equals("3002")) {
					retMsg = "操作失败，请联系汇达客服";
				}
				if (retCode.equals("1106")) {
					retMsg = "允许的输入验证码错误次数超限";
				}
				if (retCode.equals("5001")) {
					retMsg = "卡号和开户名不符，校验失败，请重新输入";
				}
				// The code is appended to every failure text; for example, retCode "1106" yields
				// the fixed message followed by "，交易状态码:1106". Codes with no mapping keep the
				// server's ret_msg.
				retMsg += "，交易状态码:" + retCode;
				BaseHelper.showDialog(activity, "提示", retMsg,
						android.R.drawable.ic_dialog_alert);

			}
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
