/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the launching intent to the
 * WeChat API, which calls back onResp. For a type-5 response it acts on the result and then
 * finishes; success forwards the store, business, order and isFromPay values saved in IxnoZaApp's
 * cache and flags to RechargeSucAct, while a cancel or other failure only shows a toast.
 */
package com.ixnoza.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnoza.IxnoZaApp;
import com.personal.RechargeSucAct;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.kymjs.kjframe.ui.ViewInject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
    private String storeId;
    private String orderSn;
    private String businessId;
    private boolean isFromPay;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent current for this reused instance.
		setIntent(intent);
        api.handleIntent(intent, this);
        
	}

	@Override
	public void onReq(BaseReq req) {
	}

    @Override
    public void onResp(BaseResp resp) {
        // Read on every response, before the type is checked.
        storeId = (String) IxnoZaApp.cache.get("store_id");
        businessId = (String) IxnoZaApp.cache.get("business_id");
        isFromPay = IxnoZaApp.flags.get("isFromPay").booleanValue();
        orderSn = (String) IxnoZaApp.cache.get("order_sn");
    	
		if (resp.getType() == 5) {//支付回调
			if (resp.errCode == 0) {//支付成功

                Intent intent = new Intent(this,  RechargeSucAct.class);
                intent.putExtra("store_id",storeId);
                intent.putExtra("business_id",businessId);
                intent.putExtra("isFromPay",isFromPay);
                intent.putExtra("order_sn",orderSn);
                startActivity(intent);
                // Only success clears both stores; a cancel or failure leaves them in place.
                IxnoZaApp.cache.clear();
                IxnoZaApp.flags.clear();

			}else if(resp.errCode == -2){
                ViewInject.toast("支付取消");
			}
			else {// 支付失败
				ViewInject.toast("支付失败");
			}
            this.finish();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// api is created here before any handleIntent call, and onNewIntent reuses it.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
      
    }

}
