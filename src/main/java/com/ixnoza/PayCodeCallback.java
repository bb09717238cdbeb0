/*
 * Fetches the payment code for PayCodeActivity, turns its auth_code into a QR image file and shows
 * that file in ivPayCode, with a loading dialog covering the request.
 */
package com.ixnoza;

import com.zxing.QRCodeUtil;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import model.PayCodeInfo;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class PayCodeCallback extends OkHttpClientManager.ResultCallback<PayCodeInfo> {

	final PayCodeActivity payCodeActivity;

	PayCodeCallback(PayCodeActivity paycodeactivity) {
		this.payCodeActivity = paycodeactivity;
	}

	@Override
	public void onStart() {
		payCodeActivity.showLoadingDialog("请求中...");
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
		payCodeActivity.dismissLoadingDialog();
		ViewInject.toast(payCodeActivity.getResources().getString(R.string.netError));
	}

	@Override
	public void onSuccess(PayCodeInfo info) {
		payCodeActivity.dismissLoadingDialog();
		// A null result only closes the dialog.
		if (info != null) {
			String path = AppConfig.CACHE_DIR + "/qr_code.jpg";
			if (QRCodeUtil.createQRImage("shoukuanma"
					+ info.auth_code, 450, 450, null,
					path)) {
				payCodeActivity.imageLoader.displayImage("file://"
						+ path, payCodeActivity.ivPayCode);
			}
		}
	}

	@Override
	public void onServerError(String error_msg) {
		payCodeActivity.dismissLoadingDialog();
		if (!StringUtils.isEmpty(error_msg)) {
			ViewInject.toast(error_msg);
		}
	}

}
