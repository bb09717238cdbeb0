/*
 * Covers the SMS-code step of registration for the phone in the "tel" extra. initData reads the
 * extras and asks for the first code at once. initWidget masks the number and enables the next
 * buttons only while a code is typed. next() stores the typed code and either binds a WeChat
 * profile with phone and code or verifies the code alone. RegisterKeyboardListener moves
 * marginText through the shared layoutParams while the keyboard shows.
 */
package ixnoza.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.R;

import app.common.AppConfig;
import app.common.DensityUtil;
import app.common.SmsCodeSender;
import app.http.OkHttpClientManager;
import component.KeyBoardFrameLayout;
import component.TimeButton;

import java.util.HashMap;
import java.util.Map;

import model.WxUserInfo;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Registration step for the phone number in the "tel" extra: an SMS code is sent to it and the
 * user types the code. Opened from WxBindAct with "fromWx" and "wxuser", the code binds the phone to
 * that WeChat profile at once (RegisterBindCallback); otherwise the code is checked and password
 * setup follows (RegisterNextCallback).
 */
public class RegisterActivity extends BaseFragActivity {
    @BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;
    @BindView(id = R.id.tv_title) TextView marginText;
    @BindView(id = R.id.tv_tel) private TextView telView;
    @BindView(id = R.id.edit_yzm) private EditText codeEdit;
    @BindView(id = R.id.btn_yzm, click = true) private TimeButton codeButton;
    @BindView(id = R.id.btn_next, click = true) private TextView nextButton;
    /**
     * The second next button, used in the keyboard layout. It is wired to next() like btn_next.
     */
    @BindView(id = R.id.btn_login2, click = true) TextView loginButton;
    @BindView(id = R.id.lin_hideLayout) LinearLayout hideLayout;
    @BindView(id = R.id.rl_bottom) RelativeLayout bottomLayout;
    @BindView(id = R.id.bg_layout) KeyBoardFrameLayout bgLayout;

    /**
     * Shared with RegisterKeyboardListener, which changes the margins and sets it on marginText again.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Set from the "tel" extra in initData. A missing extra leaves it null, and sendSmsCode then
     * only shows a toast.
     */
    String tel;
    /**
     * The code as typed when next was tapped; RegisterNextCallback passes it on as "yzm".
     */
    String code;
    private boolean fromWx;
    private WxUserInfo wxUser;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        super.initData();
        tel = getIntent().getStringExtra("tel");
        fromWx = getIntent().getBooleanExtra("fromWx", false);
        wxUser = (WxUserInfo) getIntent().getSerializableExtra("wxuser");
        // codeButton must already be bound here. It is configured before the first send.
        codeButton.setCountdownText("秒后重新获取").setFetchText("获取验证码").setDuration(60000L);
        // As on the other code screens, the first code is asked for as soon as the screen opens.
        sendSmsCode();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        backLayout.setVisibility(View.VISIBLE);
        // Same margins RegisterKeyboardListener restores when the keyboard hides.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One tenth of the screen each way. For example, a 1920-pixel-high screen gives a
        // 192-pixel top margin.
        layoutParams.topMargin = DensityUtil.getScreenHeight(aty) / 10;
        layoutParams.leftMargin = DensityUtil.getScreenWidth(aty) / 10;
        marginText.setLayoutParams(layoutParams);
        // Masks digits 4 to 7, e.g. "13800001234" becomes "138****1234".
        if (!StringUtils.isEmpty(tel) && tel.length() >= 7) {
            telView.setText("验证码已发送至手机" + tel.substring(0, 3) + "****" + tel.substring(7));
        }
        updateButtons();
        codeEdit.addTextChangedListener(new CodeWatcher());
        bgLayout.setOnKeyboardListener(new RegisterKeyboardListener(this));
    }

    private void sendSmsCode() {
        // An empty number gets a toast and no request.
        if (StringUtils.isEmpty(tel)) {
            ViewInject.toast("请输入手机号");
            return;
        }
        // Uses the registration keyword, which checkCode sends again.
        SmsCodeSender.getInstance().sendVerifyCode(aty, tel, AppConfig.MESSAGE_MOBILE_ZC, codeButton);
    }

    /**
     * Both next buttons are enabled only while the code field is non-empty.
     */
    private void updateButtons() {
        boolean hasCode = !StringUtils.isEmpty(codeEdit.getText().toString());
        // A false value both greys the button out and ignores taps.
        nextButton.setSelected(hasCode);
        nextButton.setClickable(hasCode);
        loginButton.setSelected(hasCode);
        loginButton.setClickable(hasCode);
    }

    /**
     * Checks the code for this phone; RegisterNextCallback opens password setup.
     */
    private void checkCode() {
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("sms_code", code);
        // The same keyword the code was sent with, so the server checks it against the
        // registration code.
        params.put("keywords", AppConfig.MESSAGE_MOBILE_ZC);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.VERIFY_SMSCODE_PATH),
                new RegisterNextCallback(this), params);
    }

    /**
     * Sends the WeChat profile again, as MainLoginAct.loginWithWx does, now with the phone and its
     * code, so the server binds them and answers the user.
     */
    private void bindWx() {
        Map<String, String> params = new HashMap<>();
        // openid is always sent. Each optional field is added only when non-empty, so no empty
        // values are posted.
        params.put("openid", wxUser.openid);
        if (!TextUtils.isEmpty(wxUser.screen_name))
            params.put("nickname", wxUser.screen_name);
        if (!TextUtils.isEmpty(wxUser.sex))
            params.put("sex", wxUser.sex);
        if (!TextUtils.isEmpty(wxUser.province))
            params.put("province", wxUser.province);
        if (!TextUtils.isEmpty(wxUser.city))
            params.put("city", wxUser.city);
        if (!TextUtils.isEmpty(wxUser.country))
            params.put("country", wxUser.country);
        if (!TextUtils.isEmpty(wxUser.profile_image_url))
            params.put("headimgurl", wxUser.profile_image_url);
        if (!TextUtils.isEmpty(wxUser.unionid))
            params.put("unionid", wxUser.unionid);
        // Phone and code go in the same request as the profile.
        params.put("tel", tel);
        params.put("sms_code", code);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.WX_LOGIN_PATH),
                new RegisterBindCallback(this), params);
    }

    private void next() {
        // Stored in the field so the callbacks and the request builders read the same value.
        code = codeEdit.getText().toString();
        if (StringUtils.isEmpty(code)) {
            ViewInject.toast("请输入验证码");
            return;
        }
        // With fromWx set but no profile in the extras, the plain code check runs instead.
        if (fromWx && wxUser != null) {
            bindWx();
        } else {
            checkCode();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_yzm:
                sendSmsCode();
                break;
            // The keyboard-mode button does the same as next.
            case R.id.btn_login2:
            case R.id.btn_next:
                next();
                break;
        }
    }

    private class CodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit of the code field re-enables or disables both next buttons.
            updateButtons();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
