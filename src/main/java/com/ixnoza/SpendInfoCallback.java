/*
 * Decides the next step of an OrderPayAct payment from the fetched SpendInfo. When the balance is
 * below the amount, the order detail screen opens. Otherwise the user gets either a prompt to set
 * a payment password or the password dialog to confirm the payment. Both dialogs are kept on the
 * activity, so each is built once and reused by later responses.
 */
package com.ixnoza;

import android.content.Intent;

import app.http.OkHttpClientManager;

import customdialog.PasswordDialog;
import customdialog.SetPayPwDialog;

import model.SpendInfo;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class SpendInfoCallback extends OkHttpClientManager.ResultCallback<SpendInfo> {

	final OrderPayAct orderPayActivity;

	SpendInfoCallback(OrderPayAct orderpayact) {
		this.orderPayActivity = orderpayact;
	}

	@Override
	public void onStart() {
		orderPayActivity.showLoadingDialog("请求中...");
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
		orderPayActivity.dismissLoadingDialog();
		ViewInject.toast(orderPayActivity.getResources().getString(R.string.netError));
	}

	@Override
	public void onSuccess(SpendInfo info) {
		orderPayActivity.dismissLoadingDialog();

		// Both fields are strings parsed as doubles, so a non-numeric value throws
		// NumberFormatException. For example, a remainder of 5.00 against 12.50 goes to
		// OrderDetailAct, while 12.50 against 12.50 goes on to the password step.
		if (Double.parseDouble(info.remainder_money) < Double
				.parseDouble(info.money)) {
			Intent intent1 = new Intent(orderPayActivity.aty,
					OrderDetailAct.class);
			intent1.putExtra("spendInfo", info);
			intent1.putExtra("store_id", orderPayActivity.storeId);
			orderPayActivity.showActivity(orderPayActivity.aty, intent1);
		} else {
			if (!orderPayActivity.hasPayPassword) {
				if (orderPayActivity.setPayPwDialog == null) {
					orderPayActivity.setPayPwDialog = new SetPayPwDialog(
							orderPayActivity.aty);
					orderPayActivity.setPayPwDialog.build();
					orderPayActivity.setPayPwDialog.showSingleButton("去设置");
					orderPayActivity.setPayPwDialog
							.setSetButtonListener(new PayPromptClickListener(SpendInfoCallback.this));
				}

				orderPayActivity.setPayPwDialog.show();
			} else {
				if (orderPayActivity.passwordDialog == null) {
					orderPayActivity.passwordDialog = new PasswordDialog(
							orderPayActivity.aty);
					orderPayActivity.passwordDialog.build();
				}
				// The order's name, amount and number are set and the input is cleared on every
				// show, so a reused dialog reflects this order.
				orderPayActivity.passwordDialog.setInfo(info.name,
						info.money, info.order_sn);
				orderPayActivity.passwordDialog.clearPassword();
				orderPayActivity.passwordDialog.show();
			}
		}

	}

	@Override
	public void onServerError(String error_msg) {
		orderPayActivity.dismissLoadingDialog();
		if (!StringUtils.isEmpty(error_msg)) {
			ViewInject.toast(error_msg);
		}
	}

}
