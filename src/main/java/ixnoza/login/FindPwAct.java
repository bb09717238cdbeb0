/*
 * Drives a password-reset screen: the user enters a phone number, an SMS code and a new password
 * twice, then submits them as one signed POST. Four text watchers re-run updateButtons on every
 * edit, so the submit button is selectable and clickable only while all four fields hold text. The
 * code button asks SmsCodeSender for a code for the typed number and hands it the countdown
 * button. On submit the fields are checked again in order, and the first empty one or a password
 * mismatch stops with a toast before any request is made.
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

public class FindPwAct extends BaseFragActivity {
    @BindView(id = R.id.tv_topTitle) private TextView titleView;
    @BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;
    @BindView(id = R.id.edit_tel) private EditText telInput;
    @BindView(id = R.id.edit_yzm) private EditText yzmInput;
    @BindView(id = R.id.edit_pw) private EditText pwInput;
    @BindView(id = R.id.edit_confirmpw) private EditText confirmPwInput;
    @BindView(id = R.id.btn_commit, click = true) private TextView commitButton;
    @BindView(id = R.id.btn_yzm, click = true) private TimeButton yzmButton;
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_find_pw);
    }

    @Override
    public void initData() {
        super.initData();
    }
    /**
     * Holds the number read at the last tap on submit or on the code button; both paths overwrite
     * it before use.
     */
    private String phone;
    @Override
    public void initWidget() {
        super.initWidget();
        // The countdown runs 60000 ms, i.e. 60 seconds, before the button offers to fetch a code
        // again.
        yzmButton.setCountdownText("秒后重新获取").setFetchText("获取验证码").setDuration(60000L);
        titleView.setText("找回密码");
        backLayout.setVisibility(View.VISIBLE);
        // Each field gets its own watcher, but they all call the same updateButtons, so any edit
        // re-evaluates all four fields.
        telInput.addTextChangedListener(new FindPwWatcher());
        yzmInput.addTextChangedListener(new FindPwWatcher());
        pwInput.addTextChangedListener(new FindPwWatcher());
        confirmPwInput.addTextChangedListener(new FindPwWatcher());
        // Watchers fire only on changes, so this call sets the initial state; with empty fields
        // the button starts unselected and unclickable.
        updateButtons();
    }

    /**
     * Enables submit only when none of the four inputs is empty; it does not compare the
     * passwords, which widgetClick does. Example: tel and code filled but confirmation empty
     * leaves the button disabled.
     */
    private void updateButtons() {
        String tel = telInput.getText().toString();
        String yzm = yzmInput.getText().toString();
        String pw = pwInput.getText().toString();
        String confirm = confirmPwInput.getText().toString();

        if (!StringUtils.isEmpty(tel) && !StringUtils.isEmpty(yzm) && !StringUtils.isEmpty(pw) && !StringUtils.isEmpty(confirm)) {
            commitButton.setSelected(true);
            commitButton.setClickable(true);
        }else {
            commitButton.setSelected(false);
            commitButton.setClickable(false);
        }
    }

    /**
     * Sends the phone, SMS code and new password as a signed POST. FindPwCallback handles
     * the reply.
     */
    private void resetPassword(String phone, String code, String pw) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", phone);
        params.put("sms_code", code);
        params.put("password", pw);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.SEEK_PASSWORD_PATH), new FindPwCallback(this), params);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back: finish();break;
            case R.id.btn_commit:
                phone = telInput.getText().toString();
                String yzm = yzmInput.getText().toString();
                String pw = pwInput.getText().toString();
                String confirm = confirmPwInput.getText().toString();
                // The emptiness checks repeat in field order so the toast names the first missing
                // input; the first failure returns and nothing is sent.
                if (StringUtils.isEmpty(phone)) {
                    ViewInject.toast("请输入手机号");
                    return;
                }
                if (StringUtils.isEmpty(yzm)) {
                    ViewInject.toast("请输入验证码");
                    return;
                }
                if (StringUtils.isEmpty(pw)) {
                    ViewInject.toast("请输入新密码");
                    return;
                }
                if (StringUtils.isEmpty(confirm)) {
                    ViewInject.toast("请输入确认密码");
                    return;
                }
                // Exact string comparison, so "abc" and "abc " differ and block the request.
                if (!confirm.equals(pw)) {
                    ViewInject.toast("两次输入密码不一致");
                    return;
                }

                // confirm equals pw at this point, so either holds the new password that is sent.
                resetPassword(phone, yzm, confirm);
                break;
            case R.id.btn_yzm:
                phone = telInput.getText().toString();
                // Without a number no code is requested and the countdown button is not handed
                // over.
                if (StringUtils.isEmpty(phone)) {
                    ViewInject.toast("请输入手机号");
                    return;
                }
                SmsCodeSender.getInstance().sendVerifyCode(aty, phone, AppConfig.MESSAGE_MOBILE_ZHDLMM, yzmButton);
                break;
        }
    }

    private class FindPwWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs during each change, when the field already holds the new text.
            updateButtons();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
