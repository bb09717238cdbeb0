/*
 * Lets the user bind a bank card by entering cardholder name, ID number, card number and phone,
 * choosing a bank from a popup list, then posting a signed bind request. initData reads the intent
 * extras and prepares a non-cancellable result dialog whose button and listener depend on the
 * stored pay_pwd flag. initWidget attaches text watchers that keep the bind button enabled only
 * while every input is filled, and it requests the bank list. On the bind click, widgetClick
 * checks the ID, card length and phone length before bindBankCard sends the fields together with
 * bankCode.
 */
package com.personal;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import adapter.BankListAdapter;

import app.common.AppConfig;
import app.common.IdCardValidator;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import customdialog.SetPayPwDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BankInfo;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class AddBankAct extends BaseFragActivity {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleText;
	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;
	@BindView(id = R.id.edit_cardman)
	private EditText cardholderEdit;
	@BindView(id = R.id.edit_idcard)
	private EditText idCardEdit;
	@BindView(id = R.id.edit_cardnum)
	EditText cardNumberEdit;
	@BindView(id = R.id.edit_tel)
	private EditText phoneEdit;
	@BindView(click = true, id = R.id.btn_bind)
	private Button bindButton;

	@BindView(click = true, id = R.id.lin_choosebank)
	private LinearLayout chooseBankLayout;
	@BindView(click = true, id = R.id.lin_bank)
	private LinearLayout bankLayout;
	@BindView(id = R.id.tv_bankname)
	TextView bankNameText;
	@BindView(id = R.id.image_arrow)
	ImageView arrowImage;

	@BindView(click = true, id = R.id.tvDialogLeft)
	public TextView dialogLeftText;

	@BindView(click = true, id = R.id.tvDialogRight)
	public TextView dialogRightText;
	private ListView bankListView;
	String businessId;
	String storeId;
	// 是否从充值页面跳转过来
	boolean fromRecharge;

	/**
	 * Code of the chosen bank. refreshBindButton keeps the bind button disabled while it is null
	 * or empty, and bindBankCard sends it as bank_code.
	 */
	String bankCode;
	List<BankInfo> bankList = new ArrayList<BankInfo>();
	BankListAdapter bankAdapter;

	SetPayPwDialog messageDialog;

	/**
	 * Built on the first showBankPopup call and reused afterwards, so the list view, adapter and
	 * listeners are set up only once.
	 */
	PopupWindow bankPopup;
	View popupView;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_add_bank);
	}

	@Override
	public void initData() {
		super.initData();
		fromRecharge = getIntent().getBooleanExtra("isFromRecharge", false);
		businessId = getIntent().getStringExtra("business_id");
		storeId = getIntent().getStringExtra("store_id");
		// The stored flag picks the dialog's single button. With a pay password the button only
		// acknowledges and goes to AddBankNextListener; without one it is labelled for setting a
		// pay password and goes to AddBankSubmitListener.
		boolean has_pay_pwd = PreferenceHelper.readBoolean(aty,
				"userInfo", "pay_pwd");
		messageDialog = new SetPayPwDialog(aty);
		messageDialog.build();
		messageDialog.disableCancel();
		if (has_pay_pwd) {
			messageDialog.setTitleAndContent("绑卡成功",
					"您可以正常使用银行卡进行充值了");
			messageDialog.showSingleButton("知道了");

			messageDialog.setSetButtonListener(new AddBankNextListener(this));
		} else {
			messageDialog.setTitleAndContent("绑卡成功",
					"为了保证您的资金账户安全,请先设置支付密码!");
			messageDialog.showSingleButton("设置支付密码");

			messageDialog.setSetButtonListener(new AddBankSubmitListener(this));
		}

	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText("添加银行卡");
		backLayout.setVisibility(View.VISIBLE);
		// Runs once before any watcher is attached, so on a fresh screen with empty fields and no
		// bankCode the button starts disabled.
		refreshBindButton();
		// Each of these three fields gets its own watcher. The card-number field is watched
		// separately below by CardNumberWatcher.
		cardholderEdit.addTextChangedListener(new ButtonStateWatcher());
		idCardEdit.addTextChangedListener(new ButtonStateWatcher());
		phoneEdit.addTextChangedListener(new ButtonStateWatcher());

		loadBankList();

		cardNumberEdit.addTextChangedListener(new CardNumberWatcher(this));
	}
	
	/**
	 * Only onTextChanged acts; it re-checks the bind button on every edit of the watched field.
	 */
	private class ButtonStateWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			refreshBindButton();
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
		
	}
	
	/**
	 * Enables the button only when all four inputs and bankCode are non-empty. Clickable and
	 * selected are always set together, so the button's look follows whether it can be pressed.
	 */
	final void refreshBindButton() {
		String cardholder = cardholderEdit.getText().toString();
		String idCard = idCardEdit.getText().toString();
		String cardNumber = cardNumberEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		if (StringUtils.isEmpty(cardholder) || StringUtils.isEmpty(idCard) || StringUtils.isEmpty(cardNumber)
				|| StringUtils.isEmpty(phone) || StringUtils.isEmpty(bankCode)) {
			bindButton.setClickable(false);
			bindButton.setSelected(false);
		} else {
			bindButton.setClickable(true);
			bindButton.setSelected(true);
		}
	}

	private void loadBankList() {
		Map<String, String> params = new HashMap<String, String>();

		// Sends an empty signed parameter map. The response goes to BankListCallback, which is
		// given this activity.
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.BANK_LIST_PATH), new BankListCallback(this),
				params);
	}

	/**
	 * The map keys are the request's field names. bank_no arrives with spaces already stripped by
	 * widgetClick, while binding_tel is sent exactly as typed.
	 */
	private void bindBankCard(String real_name, String card_id, String bank_no, String binding_tel) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("real_name", real_name);
		params.put("card_id", card_id);
		params.put("bank_no", bank_no);
		params.put("binding_tel", binding_tel);
		params.put("bank_code", bankCode);

		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.TIE_BANK_PATH), new BindBankCallback(this),
				params);
	}

	private void showBankPopup(View view) {
		// The arrow image is reset on every open, including reopening the cached popup.
		arrowImage.setImageResource(R.mipmap.arrow_down);
		if (bankPopup == null) {
			// 一个自定义的布局，作为显示的内容
			popupView = LayoutInflater.from(this).inflate(R.layout.bank_pop, null);
			// 创建PopupWindow对象
			bankPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			bankPopup.setAnimationStyle(R.style.Popup_Animation_PushDownUp);
			bankListView = (ListView) popupView.findViewById(R.id.bank_lv);

			// The adapter is created with the list view and bankList when the popup is first
			// built.
			bankAdapter = new BankListAdapter(bankListView, bankList);
			bankListView.setAdapter(bankAdapter);

			// 设置点击窗口外边窗口消失
			bankPopup.setBackgroundDrawable(new BitmapDrawable());
			// 解决外部点击弹框不消失的难点.
			bankPopup.setOutsideTouchable(true);
			bankPopup.setFocusable(true);

			bankPopup.setOnDismissListener(new BankPopupDismissListener(this));

			bankListView.setOnItemClickListener(new BankItemClickListener(this));

		}
		// 设置PopupWindow显示的位置
		bankPopup.showAsDropDown(view);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.lin_choosebank:
			showBankPopup(chooseBankLayout);
			break;
		case R.id.btn_bind:
			String cardholder = cardholderEdit.getText().toString();
			String idCard = idCardEdit.getText().toString();
			String cardNumber = cardNumberEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			// validate is expected to return the input itself when the number passes; any other
			// returned string is shown as the error message. For example, a valid number comes
			// back unchanged and the checks continue.
			String verifyResult = IdCardValidator.validate(idCard);
			if (!verifyResult.equals(idCard)) {
				ViewInject.toast(verifyResult);
				return;
			}
			// Spaces are removed before counting, and 15 to 20 characters inclusive pass. For
			// example, a 19-digit number typed in groups of four is 23 characters with its spaces
			// but counts as 19 and passes, while 14 characters fail.
			if (cardNumber.replaceAll(" ", "").length() < 15 || cardNumber.replaceAll(" ", "").length() > 20) {
				ViewInject.toast("请输入正确的银行卡号");
				return;
			}
			// Requires exactly 11 characters once spaces are removed. The content itself is not
			// checked here.
			if (phone.replaceAll(" ", "").length() != 11) {
				ViewInject.toast("请输入正确的手机号");
				return;
			}
			// 绑定银行卡
			bindBankCard(cardholder, idCard, cardNumber.replaceAll(" ", ""), phone);
			break;
		// Tapping this layout or the dialog's left text both hide bankLayout.
		case R.id.lin_bank:
			bankLayout.setVisibility(View.GONE);
			break;
		case R.id.tvDialogLeft:
			bankLayout.setVisibility(View.GONE);
			break;
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}

}
