/*
 * Changes the login password of the stored account using an SMS verification code. On entry it
 * reads the phone number saved under "userInfo" and at once requests a code through SmsCodeSender,
 * passing the TimeButton so the sender can drive it. The button requests another code when tapped.
 * One watcher class on both fields keeps commit enabled only while code and new password are
 * non-empty. Commit posts tel, sms_code and new_password as a signed request handled by
 * LogPwUpdateCallback.
 */
package ixnoza.login;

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

import com.ixnoza.R;

import component.TimeButton;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class UpdateLogPwAct extends BaseFragActivity {

	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;

	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;

	@BindView(click = true, id = R.id.btn_yzm)
	private TimeButton codeButton;

	@BindView(id = R.id.edit_yzm)
	private EditText yzmEdit;
	@BindView(id = R.id.edit_newpw)
	private EditText newPwEdit;

	@BindView(click = true, id = R.id.btn_commit)
	private TextView commitButton;

	@BindView(id = R.id.tv_yzmsend)
	private TextView yzmSentView;
	private String tel;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_update_log_pw);
	}

	@Override
	public void initData() {
		super.initData();
		codeButton.setCountdownText("秒后重新获取").setFetchText("获取验证码").setDuration(60000L);
		// The same stored tel is sent with every SMS request and with the reset request;
		// initWidget only masks it for display.
		tel = PreferenceHelper.readString(aty, "userInfo", "tel");
		sendSmsCode();
	}

	private void sendSmsCode() {
		SmsCodeSender.getInstance().sendVerifyCode(this, tel,
				AppConfig.MESSAGE_MOBILE_XGDLMM, codeButton);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		titleView.setText("修改登录密码");

		backLayout.setVisibility(View.VISIBLE);

		updateButtonState();

		yzmEdit.addTextChangedListener(new ButtonStateWatcher());
		newPwEdit.addTextChangedListener(new ButtonStateWatcher());

		// The length guard keeps substring(7) from throwing. An 11-character number shows
		// characters 0 to 2, then "****", then characters 7 to 10, hiding the middle four.
		if (!StringUtils.isEmpty(tel) && tel.length() >= 7) {
			yzmSentView
					.setText("验证码已发送至手机" + tel.substring(0, 3) + "****"
							+ tel.substring(7, tel.length()));
		}
	}

	private class ButtonStateWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Recomputed on every keystroke in either field, because an instance of this watcher
			// is attached to both.
			updateButtonState();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	private void updateButtonState() {
		String code = yzmEdit.getText().toString();
		String pw = newPwEdit.getText().toString();
		// Selected and clickable always change together, so the selected state tells exactly
		// whether commit can be tapped.
		if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(pw)) {
			commitButton.setClickable(true);
			commitButton.setSelected(true);
		} else {
			commitButton.setClickable(false);
			commitButton.setSelected(false);
		}
	}

	/**
	 * tel comes from stored preferences, not from user input, so the reset always targets the
	 * saved account number.
	 */
	private void resetPassword(String code, String newPassword) {
		Map<String, String> params = new HashMap<>();
		params.put("tel", tel);
		params.put("sms_code", code);
		params.put("new_password", newPassword);

		OkHttpClientManager.postSigned(
				AppConfig.buildApiUrl(AppConfig.MODIFY_PASSWORD_PATH),
				new LogPwUpdateCallback(this), params);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_commit:
			String code = yzmEdit.getText().toString();
			String newPwd = newPwEdit.getText().toString();

			resetPassword(code, newPwd);

			break;
		case R.id.btn_yzm:
			sendSmsCode();
			break;
		default:
			break;
		}

	}

}
