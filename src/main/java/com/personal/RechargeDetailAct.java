/*
 * This is the recharge screen for one business. It loads the store balance, the user's bound cards
 * and the pay route, and shows recharge rules in a grid. The user types an amount or picks a rule,
 * then chooses WeChat, Alipay or bank payment. Each choice posts an order request whose callback
 * gets the payment data. Alipay then runs on a worker thread and reports through handler, and
 * checkOrderStatus rechecks a successful status with the server. widgetClick fills the shared
 * money, ruleId and backMoney fields just before each order request reads them.
 */
package com.personal;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import adapter.RuleAdapter;
import app.common.AppConfig;
import app.http.OkHttpClientManager;
import com.ixnoza.R;
import com.ixnoza.WebviewAct;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yintong.pay.utils.PayOrder;

import component.ScrollableGridView;
import component.ViewFinder;
import component.WebImageView;

import customdialog.BankHintDialog;
import customdialog.BottomViewDialog;
import customdialog.RbPayDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.AlipayInfo;
import model.Common;
import model.LlianOrder;
import model.MyBank;
import model.RechargeDetail;
import model.RuleItem;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class RechargeDetailAct extends BaseFragActivity {

  
    @BindView(id = R.id.tv_topTitle) 		   TextView 	 		  titleText;
	@BindView(id = R.id.layout_back, click=true)	private LinearLayout 	 backLayout ;			
	@BindView(id = R.id.gridview)               private ScrollableGridView    gridView;
	@BindView(id = R.id.tv_shname)              TextView             shopNameText;
	@BindView(id = R.id.tv_balance)             TextView             balanceText;
	@BindView(id = R.id.tv_recharge, click=true) private TextView            rechargeText;
	@BindView(id = R.id.edit_money)           EditText              moneyEdit;
	@BindView(id = R.id.lin_backmoney)        LinearLayout          backMoneyLayout;
	@BindView(id = R.id.tv_backmoney)         TextView              backMoneyText;
	@BindView(id = R.id.tv_desc)              TextView              descText;
	@BindView(id = R.id.tv_hint, click= true) private TextView              hintText;
	
	/**
	 * Reassigned from the freshly inflated view on every showPayDialog call, and null before the
	 * first one.
	 */
	private Button             cancelButton;
	private LinearLayout bankPayLayout;
	private LinearLayout alipayLayout;
	private LinearLayout wxPayLayout;
	private WebImageView		bankLogo;
	private TextView    		 bankNameText ;
	private TextView    		 bankNumText ;
	
	RuleAdapter           adapter;     //充值规则列表适配器
	BottomViewDialog      rechargeDialog; //支付选择对话框
	BankHintDialog        hintDialog;
	/**
	 * Built anew on each bank tap when no card is bound. BankDialogCancelListener and
	 * BankDialogConfirmListener dismiss it through this field.
	 */
	BankHintDialog        bankDialog;
	RbPayDialog           rbPayDialog ;
	
	IWXAPI                wxApi;         //统一的API入口对象
	/**
	 * Read by payWithAlipay and checkOrderStatus, so it must hold the Alipay order before either
	 * runs.
	 */
	AlipayInfo            alipayInfo ;
	LlianOrder            llianOrder;
	KJDB                  db;
	/**
	 * First row of the local Common table, or null when that table is empty.
	 */
	Common                commonInfo;
	
	RechargeDetail          rechargeDetail ;
	String payType;
	private RuleItem selectedRule;
	String                  businessId ;
	List<RuleItem>          ruleItems = new ArrayList<RuleItem>();
	List<MyBank>       bankCards = new ArrayList<MyBank>();
	/**
	 * Order parameters shared by the request methods. ruleId and backMoney come from the chosen
	 * rule or the bonus for a typed amount, and money is the amount last read in widgetClick. They
	 * are kept as decimal text so BigDecimal can add them exactly.
	 */
	int                     ruleId = 0;
	String                  backMoney = "0";
	String                  money = "0";
	/**
	 * storeId and isFromPay come from the intent. orderSn is filled by WxPayCallback from the
	 * order reply and forwarded to RechargeSucAct by OrderQueryCallback.
	 */
	String storeId;
	boolean isFromPay;
	String orderSn;
	
	private String pendingPayType;
  
	/**
	 * Created while the activity is constructed on the main thread, so results posted from
	 * AlipayPayTask's worker thread are handled on the UI thread.
	 */
	Handler    handler = new PayResultHandler(this);
	Handler    uiHandler = createUiHandler();
	
	// Initialization
	
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_recharge_detail);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		// Callers such as AddBankNextListener supply business_id and store_id when they return
		// here after a card is bound.
		businessId = getIntent().getStringExtra("business_id");
		storeId = getIntent().getStringExtra("store_id");
		isFromPay = getIntent().getBooleanExtra("isFromPay", false);
		
		adapter = new RuleAdapter(this,ruleItems);
		gridView.setAdapter(adapter);
		adapter.setListener(new RuleSelectedListener(this));
		
		db = KJDB.create(this);
		List<Common> items = db.findAll(Common.class);
	    if(items.size()>0) {
	    	commonInfo = items.get(0);
	    }
	    
	    // Created and registered once. WxPayCallback later sends the pay request through this
	    // object.
	    wxApi = WXAPIFactory.createWXAPI(aty, null);
	    wxApi.registerApp("YOUR_WX_APP_ID");
		
	}
	/*
	 * 更新充值按钮状态
	 */
	final void updateRechargeButton() {
		String       userInput = moneyEdit.getText().toString() ;
		selectedRule = adapter.getSelectedItem();
		// The button is disabled only when nothing is typed and no rule is selected.
		if ( StringUtils.isEmpty(userInput) 
			 && selectedRule == null ) {
			rechargeText.setSelected(false);
			rechargeText.setClickable(false);
			rechargeText.setText("立即充值");
		} else {
			rechargeText.setSelected(true);
			rechargeText.setClickable(true);
			// Amounts may have decimals: 1.5 with no bonus shows 到账1.5元.
			if (!StringUtils.isEmpty(userInput)) {
				// A typed amount wins over a rule and adds backMoney, the bonus last quoted for
				// it: typing 100 with backMoney 5 shows 到账105元.
				String toPay = new BigDecimal(userInput).add(new BigDecimal(backMoney)).toPlainString();
				rechargeText.setText("立即充值(到账"+toPay+"元)");
			} else if(selectedRule != null ){
				// Otherwise the rule's buy_money plus back_money is shown: a rule of 200 with 20
				// back shows 到账220元.
				String toPay = new BigDecimal(selectedRule.buy_money).add(new BigDecimal(selectedRule.back_money)).toPlainString();
				rechargeText.setText("立即充值(到账"+toPay+"元)");
			}
		}
	}
	/*
	 * 更新返还金额
	 */
	
	final void submitMoney() {
		String userInput = moneyEdit.getText().toString();
		// A lone "0" is cleared so that it counts as no input.
		if (userInput.equals("0")) {
			moneyEdit.setText("");
			userInput = "";
		}
		if (!StringUtils.isEmpty(userInput)) {
			// Typing an amount drops any rule selection, so a typed amount and a rule never
			// combine in one order.
			adapter.clearSelection();
			// The input must parse as a number. A bonus is only requested from 1 upward, so for
			// 0.5 no request is sent.
			if (Float.parseFloat(userInput) >= 1.0f ) {
				   // The bonus quoted for an earlier amount is cleared before asking again for
				   // this one.
				   backMoney = "0";
				   backMoneyText.setText("");
				   requestBackMoney(userInput);
			} 
		} else {
			backMoney = "0";
			backMoneyText.setText("");
			backMoneyLayout.setVisibility(View.INVISIBLE);
		} 
	}
	
	private void requestBackMoney(String input) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("money", input);
		params.put("business_id", businessId);
		String url = AppConfig.buildApiUrl(AppConfig.BACK_MONEY_PATH);
		// RechargeRuleCallback also receives the typed string that this request was made for.
		OkHttpClientManager.postSigned (url , new RechargeRuleCallback(this,input),params);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		titleText.setText("充值");	
		backLayout.setVisibility(View.VISIBLE);
		
		// The three requests are not chained, so their replies can fill the balance, bankCards and
		// pay route in any order.
		loadStoreInfo();
		loadBankCards();
		loadPayRoute();
		
		hintText.setText(Html.fromHtml(getResources().getString(R.string.text_recharge)));
		
		// Two watchers run on each edit; MoneyTextWatcher refreshes the recharge button text and
		// state.
		moneyEdit.addTextChangedListener(new RechargeMoneyWatcher(this));
		moneyEdit.addTextChangedListener(new MoneyTextWatcher()); 
	}
    
	private void loadStoreInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("business_id", businessId);		
		String url = AppConfig.buildApiUrl(AppConfig.RECHARGE_PATH);
		OkHttpClientManager.postSigned (url , new RechargeDetailCallback(this),params);
	}
	
	/*
	 * 查询用户绑定的银行卡
	 */
	private void loadBankCards() {
		// Sends an empty parameter map; the reply fills the card list through
		// RechargeBankListCallback.
		HashMap<String, String> params = new HashMap<String, String>();
		String url = AppConfig.buildApiUrl(AppConfig.USERSET_MYBANK_PATH);
		OkHttpClientManager.postSigned (url , new RechargeBankListCallback(this),params);
	}
	
	private void loadPayRoute() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("business_id", businessId);		
		String url = AppConfig.buildApiUrl(AppConfig.PAY_ROUTE_PATH);
		OkHttpClientManager.postSigned (url , new PayPlatformCallback(this),params);
	}
	
	
	/*
	 * 连连支付
	 */
	private void requestLlianPay(String money) {
        // The order requests differ only in pay_type and callback. llpay, rbpay, alipay and wxpay
        // all post money, rule_id, back_money and business_id to SET_ORDER_PATH.
        Map<String, String> params = new HashMap<String, String>();
        params.put("money", money);
        params.put("rule_id",String.valueOf(ruleId)); 
        KJLoger.debug("rule_id"+ruleId);
        params.put("back_money", backMoney);
        params.put("business_id", businessId);
        params.put("pay_type","llpay");
        String url = AppConfig.buildApiUrl(AppConfig.SET_ORDER_PATH);
        OkHttpClientManager.postSigned (url , new LlianOrderCallback(this),params);
	}
	
	/*
	 * rbpay 支付
	 */
	private void requestRbPay() {
        // Reads the money field, not a parameter, so widgetClick assigns this.money before calling
        // it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("money", money);
        params.put("rule_id",String.valueOf(ruleId)); 
        KJLoger.debug("rule_id"+ruleId);
        params.put("back_money", backMoney);
        params.put("business_id", businessId);
        params.put("pay_type","rbpay");
        String url = AppConfig.buildApiUrl(AppConfig.SET_ORDER_PATH);
        OkHttpClientManager.postSigned (url , new RbPayInfoCallback(this),params);
	}
	/*
	 * 支付宝支付
	 */
	private void requestAlipay(String money) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("money", money);
        params.put("rule_id",String.valueOf(ruleId)); 
        KJLoger.debug("rule_id"+ruleId);
        params.put("back_money", backMoney);
        params.put("business_id", businessId);
        params.put("pay_type","alipay");
        String url = AppConfig.buildApiUrl(AppConfig.SET_ORDER_PATH);
        OkHttpClientManager.postSigned (url , new AlipayInfoCallback(this),params);
	}
	
	private void showPayDialog() {
		
		View view = getLayoutInflater().inflate(R.layout.recharge_dialog, null);
		// Each time the new view is shown, so the fields below refer to the visible one.
		if ( rechargeDialog == null) {
			// The dialog object is created once and reused; only the content view is new each
			// time.
			rechargeDialog=  new BottomViewDialog(this);
		}
		rechargeDialog.showView(view);
		
		view.setOnClickListener(new RechargeDetailClickListener(this));
		
		cancelButton = ViewFinder.findView(view, R.id.cancel);
		alipayLayout = ViewFinder.findView(view, R.id.lin_alipay);
		bankPayLayout = ViewFinder.findView(view, R.id.lin_bankpay);
		bankLogo = ViewFinder.findView(view, R.id.wv_bank);
		bankNameText = ViewFinder.findView(view, R.id.tv_bankname);
		bankNumText  = ViewFinder.findView(view, R.id.tv_banknum);
		wxPayLayout = ViewFinder.findView(view, R.id.lin_wxpay);
		
		// Only the first bound card is shown. With no cards, the bank row keeps the layout's own
		// content.
		if(bankCards.size()>0) {
			String cardnum = bankCards.get(0).bank_no;
			bankLogo.loadUrl(bankCards.get(0).logo);
			bankNameText.setText(bankCards.get(0).bank_name);
			// Shows the last four characters, so bank_no must have at least four: 12345678 gives
			// 尾号5678.
			bankNumText.setText("尾号"+cardnum.substring(cardnum.length()-4, cardnum.length()));
		}
		
		// The activity itself is the listener, and widgetClick has a case for each of these four
		// ids.
		cancelButton.setOnClickListener(this);
		bankPayLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		wxPayLayout.setOnClickListener(this);
	}
	
	public void payWithAlipay() {
		// The string is the quoted key=value pairs plus the server's sign in quotes. The SDK pay
		// call blocks until the user finishes, so it runs on a new thread.
		String info = this.buildAlipayParams(alipayInfo);
		String sign = "\"" +alipayInfo.sign + "\"";
		final String orderInfo = info + "&sign=" + sign  ;
		AlipayPayTask alipay = new AlipayPayTask(this,orderInfo);
		Thread payThread = new Thread(alipay);
		payThread.start();
		
	}

	final void checkOrderStatus() {
		Map<String, String> params = new HashMap<String, String>();
	    // Called by PayResultHandler after status 9000. On success, OrderQueryCallback opens
	    // RechargeSucAct.
	    params.put("order_sn", alipayInfo.order_sn);
	    String url = AppConfig.buildApiUrl(AppConfig.ALISEARCH_PATH);
	    OkHttpClientManager.postSigned (url , new OrderQueryCallback(this),params);
	}
	
   private String buildAlipayParams(AlipayInfo alipayInfo) {
	   // Each value is wrapped in double quotes and pairs are joined by &, as in
	   // partner="p"&seller_id="s". payment_type, _input_charset and show_url are fixed here and
	   // not taken from the server.
	   String orderInfo = "partner=" + "\"" + alipayInfo.partner + "\"";
       orderInfo += "&seller_id=" + "\"" + alipayInfo.seller_id + "\"";
       orderInfo += "&out_trade_no=" + "\"" + alipayInfo.out_trade_no + "\"";
       orderInfo += "&subject=" + "\"" + alipayInfo.subject+ "\"";
       orderInfo += "&body=" + "\"" + alipayInfo.body + "\"";
       orderInfo += "&total_fee=" + "\"" + alipayInfo.total_fee + "\"";
       orderInfo += "&notify_url=" + "\"" + alipayInfo.notify_url + "\"";
       orderInfo += "&service=" + "\"" + alipayInfo.service+ "\"";
       orderInfo += "&payment_type=" + "\"" +"1"+ "\"";
       orderInfo += "&_input_charset=" + "\"" +"utf-8"+ "\"";
       orderInfo += "&it_b_pay=" + "\"" + alipayInfo.it_b_pay + "\"";
       orderInfo += "&show_url="+ "\"" +"m.alipay.com" + "\"";
       return orderInfo;
   }
   private void requestWxPay(String money) {
	    Map<String,String> params = new HashMap<String,String>();
	    params.put("money", money);
	    params.put("rule_id",String.valueOf(ruleId)); 
	    params.put("back_money", backMoney);
	    params.put("business_id", businessId);
	    params.put("pay_type", "wxpay");
        String url = AppConfig.buildApiUrl(AppConfig.SET_ORDER_PATH);
	    OkHttpClientManager.postSigned (url , new WxPayCallback(this),params);
   }
  
   @Override
 	public void widgetClick(View v) {
 		super.widgetClick(v);
 		switch (v.getId()) {
 		case R.id.tv_recharge:
 			showPayDialog();
 			break;
 		case R.id.layout_back:
 			this.finish();
 			break;
 		case R.id.tv_hint: {
 		    // Without a stored Common row there is no agreement address to open.
 		    if (commonInfo == null) {
 		    	break;
 		    }
 		    Intent intent = new Intent(aty, WebviewAct.class);
    		intent.putExtra("title", "充值协议");
    		intent.putExtra("url", commonInfo.recharge_agreement);
    		showActivity(aty, intent );
    		break;
 		}
 		case R.id.cancel:
 			rechargeDialog.dismiss();
 			break;
 		case R.id.lin_wxpay:{
 			rechargeDialog.dismiss();
 			// A typed amount takes precedence over a selected rule. Below 1 it is refused with a
 			// toast and no request is sent.
 			this.money = moneyEdit.getText().toString();
 			if(!StringUtils.isEmpty(money)) {
 				if(Float.parseFloat(money)<1) {
 					ViewInject.toast("最低充值不低于1元");
 					break;
 				} else {
 					requestWxPay(money);
 					break;
 				}
 				
 			} 
 			// With nothing typed, the selected rule supplies ruleId, backMoney and money. Its id
 			// must be integer text for parseInt. With neither an amount nor a rule, the tap only
 			// closes the dialog.
 			selectedRule = adapter.getSelectedItem();
		    if(selectedRule!=null) {
		    	ruleId = Integer.parseInt(selectedRule.id);
				backMoney = selectedRule.back_money;
				money = selectedRule.buy_money;
				requestWxPay(money);
			}
 			
 			
 			
 			break;
 		}
 			
 		case R.id.lin_alipay: {
 			rechargeDialog.dismiss();
 			// Same amount-then-rule order as the WeChat branch, ending in an Alipay order request.
 			this.money = moneyEdit.getText().toString();
 			if(!StringUtils.isEmpty(money)) {
 				if(Float.parseFloat(money)<1) {
 					ViewInject.toast("最低充值不低于1元");
 					break;
 				} else {
 					requestAlipay(money);
 					break;
 				}
 			} 
 			
 			selectedRule = adapter.getSelectedItem();
 		    if(selectedRule!=null) {
 		    	ruleId = Integer.parseInt(selectedRule.id);
 				backMoney = selectedRule.back_money;
 				money = selectedRule.buy_money;
 				requestAlipay(money);
 			}
 			break;
 		}
 		case R.id.lin_bankpay: {
 			rechargeDialog.dismiss();
 			// Without a bound card, the user is offered to bind one first; nothing is ordered and
 			// the amount is not read.
 			if (bankCards.size() ==0) {
 				bankDialog =  new BankHintDialog(this);
 				bankDialog.build();
 				bankDialog.setContent( "您还没有绑定银行卡,是否先绑定银行卡?");
 				bankDialog.setCancelButton("取消", new BankDialogCancelListener(this));
 				bankDialog.setConfirmButton("确定", new BankDialogConfirmListener(this));
 				bankDialog.show();
 				break;
 			}
 			// The amount rules match the other branches, but the channel comes from payType rather
 			// than from the tapped row.
 			this.money = moneyEdit.getText().toString();
 			if(!StringUtils.isEmpty(money)) {
 				if(Float.parseFloat(money)<1) {
 					ViewInject.toast("最低充值不低于1元");
 					break;
 				} 
 				// Only "llpay" and "rbpay" lead to an order; any other value, or none while the pay
 				// route is unknown, sends nothing.
 				if("llpay".equals(payType)) {
 					requestLlianPay(money);
 					break;
 	 			}else if ("rbpay".equals(payType)){ 
 	 				requestRbPay();
 	 				break;
 	 			}
 				break;
 			} 
 			
 			// With nothing typed, the selected rule fills the order fields, and payType again
 			// picks between llpay and rbpay.
 			selectedRule = adapter.getSelectedItem();
		    if(selectedRule!=null) {
		    	ruleId = Integer.parseInt(selectedRule.id);
				backMoney = selectedRule.back_money;
				money = selectedRule.buy_money;
				if("llpay".equals(payType)) {
					requestLlianPay(money);
					break;
	 			}else if ("rbpay".equals(payType)){
	 				requestRbPay();
	 				break;
	 			}
			}
 			
 			break;
 		}
 			 		

 		default:
 			break;
 		}

 	}
 	/*
	 * 组建连连支付数据模型
	 */
	PayOrder buildPayOrder(LlianOrder llianOrder) {
		// Copies the server's LlianOrder into the payment SDK's PayOrder field by field, without
		// changing or computing any value.
		PayOrder order = new PayOrder();
        order.setBusi_partner(llianOrder.busi_partner);
        order.setNo_order(llianOrder.no_order);
        order.setName_goods(llianOrder.name_goods);
        order.setDt_order(llianOrder.dt_order);
        order.setInfo_order(llianOrder.info_order);
        order.setNotify_url(llianOrder.notify_url);
        order.setSign_type(llianOrder.sign_type);
        order.setValid_order(llianOrder.valid_order);
        order.setUser_id(llianOrder.user_id);
        order.setId_no(llianOrder.id_no);
        order.setAcct_name(llianOrder.acct_name);
        order.setMoney_order(llianOrder.money_order);
        order.setCard_no(llianOrder.card_no);
        order.setNo_agree(llianOrder.no_agree);
        order.setRisk_item(llianOrder.risk_item);
        order.setOid_partner(llianOrder.oid_partner);
        order.setSign(llianOrder.sign);
        // 只记录订单号，不记录证件号、卡号和签名
        KJLoger.debug("order:" + llianOrder.no_order);
        return order ;
	}
	/*	
	 * 输入金额变化时更新充值按钮
	 */
	 private class MoneyTextWatcher implements TextWatcher {
	    	
		    @Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
                             // Runs on every keystroke, so the button text always matches the
                             // current input and bonus.
                             updateRechargeButton();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
			
		}
	
	private Handler createUiHandler() {
		return new RechargeResultHandler(this);
	}
}
