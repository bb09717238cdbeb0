/*
 * Quick login by phone number and SMS code, reached from a store and titled with its store_name
 * extra. Typing into either field re-runs updateNextButton, which enables the next button only
 * when both fields hold text. The code button checks the number and asks SmsCodeSender to send a
 * code, passing it the button. The next button posts tel and sms_code to the quick-login path, and
 * LoginCallback handles the reply. The login link instead opens the password login screen, flagged
 * isFromOther.
 */
package com.ixnoza;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.SmsCodeSender;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import component.TimeButton;

import ixnoza.login.MainLoginAct;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class LoginBuyAct extends BaseFragActivity{

	@BindView(id=R.id.tv_topTitle)
	private TextView titleView;
	
	@BindView(id=R.id.layout_back, click=true)
	private LinearLayout backLayout;
	
	@BindView(id=R.id.tv_login, click=true)
	private TextView loginView;
	
	@BindView(id=R.id.tv_next, click=true)
	private TextView nextView;
	
	@BindView(id=R.id.edit_phone)
	private EditText phoneEdit;
	
	@BindView(id=R.id.edit_yzm)
	private EditText codeEdit;
	
	@BindView(id=R.id.btn_yzm, click=true)
	private TimeButton codeButton;
	
	private String storeName;
	
	String businessId; //商户Id,从其他页面获取商户Id
	private String phone;//用于发送验证码
	private String code;//用于验证码登录
	String storeId;//商铺Id
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_login_buy);
	}
	
	@Override
	public void initData() {
		super.initData();
		storeName = getIntent().getStringExtra("store_name");
		businessId = getIntent().getStringExtra("business_id");
		storeId = getIntent().getStringExtra("store_id");
		// Sets the button's countdown to 60 × 1000 = 60000 ms, along with its two labels.
		codeButton.setCountdownText("秒后重新获取").setFetchText("获取验证码").setDuration(60*1000L);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Runs once before any typing, so the next button starts disabled while the fields are
		// empty.
		updateNextButton();
		titleView.setText(storeName);
		backLayout.setVisibility(View.VISIBLE);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher());
		// One watcher class serves both fields because the rule depends on both values at once.
		codeEdit.addTextChangedListener(new PhoneTextWatcher());
	}

	
	private void submitLogin(){
		Map<String ,String> mapParams=new HashMap<String, String>();
		mapParams.put("tel", phone);
		mapParams.put("sms_code", code);
		
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.QUICK_LOGIN_PATH), new LoginCallback(this), mapParams);
		
	}

    //手机号文本框监听器
    private class PhoneTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateNextButton();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
    	
    }
    
    private void updateNextButton(){

		String phoneStr = phoneEdit.getText().toString();
		String codeStr = codeEdit.getText().toString();
		if (StringUtils.isEmpty(phoneStr)||StringUtils.isEmpty(codeStr)) {
			nextView.setSelected(false);
			nextView.setClickable(false);
		}else {
			nextView.setSelected(true);
			nextView.setClickable(true);
		}
    }
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_login: //直接登录
			Intent intent = new Intent(aty, MainLoginAct.class);
			intent.putExtra("isFromOther", true);//判断 登录成功的应该跳到哪里去
			skipActivity(aty, intent);
			break;
		case R.id.btn_yzm:
			// A number is accepted only if it is non-empty and exactly 11 characters long; the
			// length test counts characters, not digits. Either failure shows a toast and sends
			// nothing.
			phone = phoneEdit.getText().toString();
			if (StringUtils.isEmpty(phone)) {
				ViewInject.toast("手机号不能为空");
				break;
			}
			if (phone.length() != 11) {
				ViewInject.toast("请输入正确的手机号");
				break;
			}
			SmsCodeSender.getInstance().sendVerifyCode(aty, phone, AppConfig.MESSAGE_MOBILE_KJDL, codeButton);
			break;
		case R.id.tv_next://直接点"下一步"
			// Both values are read again here rather than reused, so if the number field is
			// changed after a code was sent, the new number is submitted.
			phone = phoneEdit.getText().toString();
			code = codeEdit.getText().toString();
			submitLogin();
			break;
		default:
			break;
		}
	}


}
