/*
 * This result screen is shown after a recharge. It reads the store, business, order number and
 * isFromPay extras and sets the app's reload flags. If no pay password is recorded, it asks the
 * user to set one. It queries the order status through PayResCallback. Its buttons close the
 * recharge screens kept on AppActivityStack. The main button either returns toward a pending
 * payment or opens OrderPayAct for the store.
 */
package com.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.AppActivityStack;
import base.BaseFragActivity;

import app.common.AppConfig;
import app.http.OkHttpClientManager;
import com.ixnoza.IxnoZaApp;
import com.ixnoza.OrderDetailAct;
import com.ixnoza.OrderPayAct;
import com.ixnoza.R;

import customdialog.SetPayPwDialog;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class RechargeSucAct extends BaseFragActivity {

    @BindView(id = R.id.tv_topTitle) 		 private TextView 	 	 	    titleText;
	@BindView(id = R.id.layout_back, click=true)	private LinearLayout backLayout ;			
	
	@BindView(id = R.id.tv_money)           TextView         moneyText;
	@BindView(id = R.id.tv_store)           TextView         storeText;
	@BindView(id = R.id.btn_backhome, click=true)       private Button         homeButton;
	@BindView(id=R.id.btn_yue, click = true)            private Button   	    yueButton; 
	@BindView(id=R.id.tv_balance)           TextView         balanceText;
	
	String                  businessId ;
	private String         storeId ; 
	private String         orderSn;
	private boolean        isFromPay;
	
	private boolean       hasPayPassword ;
	SetPayPwDialog        payPwdDialog;
	

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_recharge_suc);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		storeId = getIntent().getStringExtra("store_id");
		businessId = getIntent().getStringExtra("business_id");
		isFromPay = getIntent().getBooleanExtra("isFromPay", false);
		orderSn = getIntent().getStringExtra("order_sn");
		// Both reload flags are set on the shared app instance as soon as this screen starts,
		// whatever the order query later returns.
		IxnoZaApp.instance.reloadHome = true;
		IxnoZaApp.instance.needReload = true;
		
	}
	

	@Override
	public void initWidget() {
		super.initWidget();
		
		titleText.setText("充值结果");	
		backLayout.setVisibility(View.VISIBLE);
		
		if ( isFromPay ) {
			homeButton.setText("继续支付");
		} 
		
		// When the stored pay_pwd value is not true, the set-password dialog appears each time the
		// widgets are built.
		hasPayPassword =  PreferenceHelper.readBoolean(aty, "userInfo", "pay_pwd");
		if(!hasPayPassword) {
			// The dialog is built once and reused. Its listener is attached after show, so
			// RechargeSucButtonListener handles the 去设置 button.
			if (payPwdDialog == null ) {
				payPwdDialog =  new SetPayPwDialog(this);
				payPwdDialog.build();
				payPwdDialog.showSingleButton("去设置");
			}
			payPwdDialog.show();
			payPwdDialog.setSetButtonListener(new RechargeSucButtonListener(this));
		}
		
		// The status query uses the order_sn extra, so the screen depends on the caller passing
		// it.
		loadOrderResult();
		
	}
	
	private void loadOrderResult() {
		Map<String, String> params = new HashMap<String, String>();
	    params.put("order_sn", orderSn);
	    String url = AppConfig.buildApiUrl(AppConfig.CHECK_STATUS_PATH);
		OkHttpClientManager.postSigned (url , new PayResCallback(this),params);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_back:
		// Back and btn_yue behave the same: they close RechargeDetailAct and OrderDetailAct
		// through the activity stack, then this screen.
		case R.id.btn_yue:
			AppActivityStack.getInstance().finishActivityOf(RechargeDetailAct.class);
			AppActivityStack.getInstance().finishActivityOf(OrderDetailAct.class);
			
			this.finish();
			break;
		case R.id.btn_backhome: {
			// When the recharge came from a payment, only the recharge screen is closed, so
			// OrderDetailAct remains for the user to continue paying. Otherwise both are closed
			// and OrderPayAct opens with store_id and business_id.
			if(isFromPay) {
				AppActivityStack.getInstance().finishActivityOf(RechargeDetailAct.class);
				this.finish();
			} else {
				AppActivityStack.getInstance().finishActivityOf(RechargeDetailAct.class);
				AppActivityStack.getInstance().finishActivityOf(OrderDetailAct.class);
				
				intent.setClass(aty, OrderPayAct.class);
				intent.putExtra("store_id", storeId);
				intent.putExtra("business_id", businessId);
				skipActivity(aty,intent);
				this.finish();
			}
			
			break;
		}
		default:
			break;
		}

	}

	
}
