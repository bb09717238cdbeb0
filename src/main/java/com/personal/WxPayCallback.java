/*
 * Handles the reply to the wxpay order request from RechargeDetailAct.requestWxPay. A loading
 * dialog covers the request. A successful reply, a JSON string, becomes a WeChat PayReq sent
 * through the activity's wxApi. Success, network error and server error each dismiss the loading
 * dialog; the errors only toast.
 */
package com.personal;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;
import com.tencent.mm.sdk.modelpay.PayReq;

import app.http.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;

class WxPayCallback extends OkHttpClientManager.ResultCallback {
	
	final RechargeDetailAct activity;

	WxPayCallback( RechargeDetailAct act) {
		activity = act;
	}
	

	@Override
	public void onSuccess(Object response) {
		handleWxPayResult((String) response);
	}

	public void handleWxPayResult(String result) {
		activity.dismissLoadingDialog();
		try {
    		JSONObject jObject = new JSONObject(result);
     		
     		PayReq req = new PayReq();

            // All seven PayReq keys plus order_sn must be present. getString throws JSONException
            // on a missing key, which skips sendReq and the caching below.
            req.appId = jObject.getString("appid");
        	req.partnerId = jObject.getString("partnerid");
    		req.prepayId = jObject.getString("prepayid");
    		req.nonceStr = jObject.getString("noncestr");
    		req.timeStamp = jObject.getString("timestamp");
    		req.packageValue = jObject.getString("package");
    		req.sign = jObject.getString("sign");
    		// Stored on the activity because OrderQueryCallback forwards orderSn to
    		// RechargeSucAct.
    		activity.orderSn = jObject.getString("order_sn");
    		
    		activity.wxApi.sendReq(req);
    		// The ids, order number and isFromPay go into the app-wide IxnoZaApp maps after the
    		// request is sent, so they can be read outside this activity.
    		IxnoZaApp.cache.put("store_id",activity.storeId);
    		IxnoZaApp.cache.put("business_id",activity.businessId);
    		IxnoZaApp.cache.put("order_sn",activity.orderSn);
    		IxnoZaApp.flags.put("isFromPay", activity.isFromPay);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
	}


	@Override
	public void onStart() {
		activity.showLoadingDialog("请求中");
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
		activity.dismissLoadingDialog();
		ViewInject.toast(activity.getString(R.string.netError));
	}

	@Override
	public void onServerError(String errorMsg) {
		activity.dismissLoadingDialog();
		ViewInject.toast(errorMsg);
	}

}
