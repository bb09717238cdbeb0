/*
 * Logs in with the phone and an SMS code. A TextWatcher on both fields calls updateButtons on each
 * edit, so login is clickable only when both hold text. The code button checks the number and asks
 * SmsCodeSender for a code. The login button posts phone and code to the quick-login API, and
 * QuickLoginCallback handles the answer.
 */
package ixnoza.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.R;

import app.common.AppConfig;
import app.common.SmsCodeSender;
import app.http.OkHttpClientManager;
import component.TimeButton;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Login with the phone number and an SMS code instead of the password, opened from LoginActivity.
 * QuickLoginCallback stores the user and closes the login screens.
 */
public class QuickLoginAct extends BaseFragActivity {
    @BindView(id = R.id.tv_topTitle) private TextView titleView;
    @BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;
    @BindView(id = R.id.edit_tel) private EditText telInput;
    @BindView(id = R.id.edit_yzm) private EditText yzmInput;
    /**
     * Counts down for 60 seconds between code requests.
     */
    @BindView(id = R.id.btn_yzm, click = true) private TimeButton yzmButton;
    @BindView(id = R.id.btn_login, click = true) private TextView loginButton;

    /**
     * The phone as last read, with spaces removed, by either button.
     */
    private String phone;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_quick_login);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The three setters chain, each returning the button.
        yzmButton.setCountdownText("秒后重新获取").setFetchText("获取验证码").setDuration(60000L);
        titleView.setText("快捷登录");
        backLayout.setVisibility(View.VISIBLE);
        // Runs once before any edit, so the login button starts disabled.
        updateButtons();
        telInput.addTextChangedListener(new QuickLoginWatcher());
        // Each field gets its own watcher. Both only call updateButtons.
        yzmInput.addTextChangedListener(new QuickLoginWatcher());
    }

    /**
     * Login is enabled only while both the phone and the code are non-empty.
     */
    private void updateButtons() {
        String tel = telInput.getText().toString();
        String yzm = yzmInput.getText().toString();
        if (!StringUtils.isEmpty(tel) && !StringUtils.isEmpty(yzm)) {
            loginButton.setSelected(true);
            // setClickable(false) alone keeps taps away, and setSelected only switches the look.
            loginButton.setClickable(true);
        } else {
            loginButton.setSelected(false);
            loginButton.setClickable(false);
        }
    }

    private void quickLogin(String tel, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("sms_code", code);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.QUICK_LOGIN_PATH), new QuickLoginCallback(this), params);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_yzm:
                // As on LoginBuyAct, a code is sent only for exactly 11 characters.
                phone = telInput.getText().toString().replaceAll(" ", "");
                if (StringUtils.isEmpty(phone)) {
                    ViewInject.toast("手机号不能为空");
                    break;
                }
                if (phone.length() != 11) {
                    ViewInject.toast("请输入正确的手机号");
                    break;
                }
                // AppConfig.MESSAGE_MOBILE_KJDL picks the kind of code being asked for. The button
                // is passed along with the request.
                SmsCodeSender.getInstance().sendVerifyCode(aty, phone, AppConfig.MESSAGE_MOBILE_KJDL, yzmButton);
                break;
            case R.id.btn_login:
                // Login checks only that the phone is non-empty, not its length, and the code is
                // sent as typed.
                phone = telInput.getText().toString().replaceAll(" ", "");
                String yzm = yzmInput.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ViewInject.toast("请输入手机号");
                    break;
                }
                if (StringUtils.isEmpty(yzm)) {
                    ViewInject.toast("请输入验证码");
                    break;
                }
                quickLogin(phone, yzm);
                break;
        }
    }

    private class QuickLoginWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtons();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
