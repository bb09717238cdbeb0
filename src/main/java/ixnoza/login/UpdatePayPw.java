/*
 * Sets, changes or recovers a six-digit payment password in two typed steps. The mode comes from
 * the "forgetPw" intent flag and the stored "pay_pwd" preference, with forgetPw taking precedence;
 * the same order picks both the title and the API path. Once the first field holds six characters,
 * it is hidden and a confirmation field and the commit button appear. Commit checks that both
 * entries match, then posts pay_pwd, sms_code and tel to PayPwUpdateCallback, with the code and
 * phone taken from intent extras.
 */
package ixnoza.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class UpdatePayPw extends BaseFragActivity {

	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;

	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;

	@BindView(click = true, id = R.id.btn_commit)
	private TextView commitButton;

	@BindView(id = R.id.password_edit)
	private EditText passwordEdit;

	@BindView(id = R.id.password_edit2)
	private EditText passwordEdit2;
	
	@BindView(id = R.id.tv_desc)
	private TextView descView;
	
	private String payPassword;
	private String confirmPassword;

	private boolean hasPayPwd;
	private boolean forgetPw;
	boolean fromRecharge;
	String storeId;
	String businessId;
	private String tel;
	private String yzm;
	private String firstInput;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_update_pay_pw);
	}

	@Override
	public void initData() {
		super.initData();

		hasPayPwd = PreferenceHelper.readBoolean(aty, "userInfo", "pay_pwd");
		forgetPw = getIntent().getBooleanExtra("forgetPw", false);
		fromRecharge = getIntent().getBooleanExtra("isFromRecharge", false);
		// yzm and tel are not entered on this screen; they are forwarded unchanged into every
		// submission, whichever path is chosen.
		yzm = getIntent().getStringExtra("yzm");
		tel = getIntent().getStringExtra("tel");
		storeId = getIntent().getStringExtra("store_id");
		businessId = getIntent().getStringExtra("business_id");

	}

	@Override
	public void initWidget() {
		super.initWidget();
		if (forgetPw) {
			titleView.setText("找回支付密码");
		} else if (hasPayPwd) {
			titleView.setText("修改支付密码");
		} else {
			titleView.setText("设置支付密码");
		}

		backLayout.setVisibility(View.VISIBLE);

		updateCommitState();

		passwordEdit.addTextChangedListener(new PayPwWatcher());
		// Both fields get the same watcher logic, which reads both fields on each change
		// regardless of which one fired.
		passwordEdit2.addTextChangedListener(new PayPwWatcher());
	}

	private class PayPwWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			String pwd1 = passwordEdit.getText().toString().trim();
			String pwd2 = passwordEdit2.getText().toString();

			// The first field is trimmed before its length is checked, so "123456 " with a
			// trailing space still counts as six characters and triggers the switch.
			if (pwd1.length() == 6) {  //第一次输入密码之后
				// firstStep is an instance field, so this switch happens once per activity even
				// though two watchers exist. After it, later changes only recheck the commit
				// state, and only once the second field also has six characters.
				if(firstStep){
					firstStep = false;
					firstInput = pwd1;
					passwordEdit.setVisibility(View.GONE);
					passwordEdit2.setVisibility(View.VISIBLE);
					commitButton.setVisibility(View.VISIBLE);
					descView.setText("请再次输入以确认");
				}else{		
					if (pwd2.length() == 6) {  //第二次输入密码之后
						updateCommitState();
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * Starts true and is cleared the first time the first field reaches six characters.
	 */
	private boolean firstStep = true;
	private void updateCommitState() {

		String pwd1 = passwordEdit.getText().toString();

		// Only the first field is tested here; whether the confirmation matches is decided in
		// widgetClick.
		if (!StringUtils.isEmpty(pwd1)) {
			commitButton.setSelected(true);
			commitButton.setClickable(true);
		} else {
			commitButton.setSelected(false);
			commitButton.setClickable(false);
		}
	}

	private void submitPayPassword(String payPassword, String yzm, String tel,
			String path) {

		Map<String, String> params = new HashMap<>();
		params.put("pay_pwd", payPassword);
		params.put("sms_code", yzm);
		params.put("tel", tel);

		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(path),
				new PayPwUpdateCallback(this), params);
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_commit:

			payPassword = passwordEdit.getText().toString();
			confirmPassword = passwordEdit2.getText().toString();
			// On a mismatch only the confirmation field is cleared and the first entry remains, so
			// the user retypes just the second one.
			if (!confirmPassword.equals(payPassword)) {
				ViewInject.toast("两次密码输入不一致,请重新输入");
				passwordEdit2.setText("");
				break;
			}
			// Forgotten-password recovery comes before modify, and modify before first-time setup,
			// matching the title choice in initWidget.
			if (forgetPw) {
				submitPayPassword(payPassword, yzm, tel,
						AppConfig.FIND_PAY_PASSWORD_PATH);
				break;
			}
			if (hasPayPwd) {
				submitPayPassword(payPassword, yzm, tel,
						AppConfig.MODIFY_PAY_PASSWORD_PATH);
				break;
			}
			submitPayPassword(payPassword, yzm, tel,
					AppConfig.SET_PAY_PASSWORD_PATH);

			break;

		default:
			break;
		}

	}

}
