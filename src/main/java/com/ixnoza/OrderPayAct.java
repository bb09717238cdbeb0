/*
 * Payment entry screen for one store. It first asks the server for the store's details by
 * store_id, then lets the user commit an amount. In scanned mode the amount is fixed, and commit
 * looks up the existing order by uid and order_sn. Otherwise the typed amount is checked on each
 * change, and commit creates a spend order for the store. Either way, SpendInfoCallback receives
 * the reply.
 */
package com.ixnoza;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.AppUtil;
import common.EditTextHelper;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import customdialog.PasswordDialog;
import customdialog.SetPayPwDialog;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Two modes, chosen by the app-wide fromCapture flag: a preset scanned amount, or an amount
 * the user types.
 */
public class OrderPayAct extends BaseFragActivity{

	@BindView(id=R.id.tv_topTitle)
	TextView titleView;
	@BindView(id=R.id.layout_back, click=true)
	private LinearLayout backLayout;
	
	@BindView(id=R.id.tv_desc)
	private TextView descView;
	@BindView(id=R.id.tv_store_name)
	TextView storeNameView;
	
	@BindView(id=R.id.edit_price)
	private EditText priceEdit;
	@BindView(id=R.id.btn_commit, click=true)
	private TextView commitView;
	
	String storeId;//店铺id
	/**
	 * Last amount that passed validation. It is not cleared when the text later becomes invalid,
	 * though the commit button is then disabled.
	 */
	private double price;
	private String placeholderText;
	private String businessId; //商家id
	
	boolean hasPayPassword;
	PasswordDialog passwordDialog;
	SetPayPwDialog setPayPwDialog;
	
	
	/**
	 * Copy of the is_from_capture extra, used only in finish; the mode itself is read from the
	 * app-wide flag.
	 */
	private boolean fromCapture;
	@Override
	public void setRootView() {
		super.setRootView();
		this.setContentView(R.layout.activity_order_pay);
	}

	@Override
	public void initData() {
		super.initData();
		
		storeId = getIntent().getStringExtra("store_id");
		businessId = getIntent().getStringExtra("business_id");
		fromCapture = getIntent().getBooleanExtra("is_from_capture", false);
		//通过扫码过来的
		if(IxnoZaApp.instance.fromCapture){
			// Scanned mode takes the amount from captureMoney and makes the field non-editable with
			// TYPE_NULL. parseDouble throws on non-numeric text.
			price = Double.parseDouble(IxnoZaApp.instance.captureMoney);
			priceEdit.setText(IxnoZaApp.instance.captureMoney);
			priceEdit.setInputType(InputType.TYPE_NULL);
		}
		
	}
	
	@Override
	public void initWidget() {
		super.initWidget();

		backLayout.setVisibility(View.VISIBLE);
		loadStoreInfo();

		// In scanned mode no watcher is attached, so this single call sets the button from the
		// preset amount.
		updateCommitButton();
		//通过扫码过来的
		if(!IxnoZaApp.instance.fromCapture){
			EditTextHelper.getInstance().attach(priceEdit);
			priceEdit.addTextChangedListener(new PriceTextWatcher(this));
		}
	}


	final void updateCommitButton(){
		//实时更新"购买"按钮的状态
		String priceStr = priceEdit.getText().toString();
		// Empty or invalid text disables commit and leaves price untouched; "12.5" sets price to
		// 12.5 and enables commit.
		if (StringUtils.isEmpty(priceStr) || AppUtil.isInvalidAmount(priceStr)) {
			commitView.setClickable(false);
			commitView.setSelected(false);
		}else {
			price = Double.parseDouble(priceStr);
			commitView.setClickable(true);
			commitView.setSelected(true);
		}
	}
	
	private void loadStoreInfo(){
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("store_id", storeId);
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.ORDER_PAY_PATH), new OrderPayNameCallback(this), mapParams);
	}

	private void submitPayment(){
		// A local copy of the app-wide flag, not the field of the same name, picks the request
		// type.
		boolean fromCapture = IxnoZaApp.instance.fromCapture;
		
		SpendInfoCallback spendInfoCallback = new SpendInfoCallback(this);
		Map<String, String> mapParams = new HashMap<String, String>();
		String url;
		if (fromCapture) {
			// Scanned orders are looked up by the stored uid and the order_sn in captureOrderSn.
			mapParams.put("uid", PreferenceHelper.readString(IxnoZaApp.instance, "userInfo", "uid"));
			mapParams.put("order_sn", IxnoZaApp.instance.captureOrderSn);
			url = AppConfig.buildApiUrl(AppConfig.ORDER_DETAIL_PATH);
		}else {
			mapParams.put("store_id", storeId);
			// price is sent twice as text; 10 becomes "10.0" and 12.5 becomes "12.5".
			mapParams.put("price_money", price+"");
			mapParams.put("money", price+"");
			url = AppConfig.buildApiUrl(AppConfig.ORDER_SPEND_PATH);
		}
		
		OkHttpClientManager.postSigned(url, spendInfoCallback, mapParams);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_commit:
			// The pay-password setting is read fresh on every commit.
			hasPayPassword = PreferenceHelper.readBoolean(aty, "userInfo", "pay_pwd");
			submitPayment();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Unlike in OrderDetailAct, the global flag is reset here only when this screen was also
		// opened with is_from_capture true.
		if(fromCapture && IxnoZaApp.instance.fromCapture){
			IxnoZaApp.instance.fromCapture = false;
		}
	}
}
