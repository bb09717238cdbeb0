/*
 * Collects a new password and drives a two-request sign-up chain. A commit click posts a signed
 * register request with the phone number and SMS code read in initData. The register callback also
 * gets the password, so it can follow with the login request. updateButtons runs once at start and
 * then on every text change, and enables both submit buttons only while the password is non-empty;
 * widgetClick checks for empty input again before registering.
 */
package ixnoza.login;

import android.text.Editable;
import android.text.InputType;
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
import app.http.OkHttpClientManager;
import component.KeyBoardFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Last registration step: the user chooses a login password for the "tel" extra. The phone, the
 * SMS code from the "yzm" extra and the password register the account
 * (SetLogPwRegisterCallback), which then logs in with the same phone and password
 * (SetLogPwLoginCallback).
 */
public class SetLogPwAct extends BaseFragActivity {
    @BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;
    @BindView(id = R.id.edit_pwd) private EditText pwdInput;
    @BindView(id = R.id.show_logginpwd, click = true) private TextView showPwdView;
    @BindView(id = R.id.btn_commit, click = true) private TextView commitButton;
    @BindView(id = R.id.btn_login2, click = true) TextView loginButton;
    @BindView(id = R.id.lin_hideLayout) LinearLayout hideLayout;
    @BindView(id = R.id.rl_bottom) RelativeLayout bottomLayout;
    @BindView(id = R.id.lin_show) LinearLayout showLayout;
    @BindView(id = R.id.bg_layout) KeyBoardFrameLayout bgLayout;

    /**
     * Shared with SetLogPwKeyboardListener, which changes the margins and sets it on showLayout
     * again.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Package-private, unlike code, so other classes in ixnoza.login can read the phone number
     * directly.
     */
    String tel;
    private String code;
    /**
     * True goes with the label 显示 and the masked input type; each toggle click with text present
     * flips all three together.
     */
    private boolean pwdVisible = true;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_set_log_pw);
    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra returns null when an extra is absent, and these values then go into the
        // register form as they are.
        tel = getIntent().getStringExtra("tel");
        code = getIntent().getStringExtra("yzm");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        backLayout.setVisibility(View.VISIBLE);
        // Same margins SetLogPwKeyboardListener restores when the keyboard hides.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tenth of the screen on each side; on a 1080 by 1920 screen that is 192 px on top and
        // 108 px left and right.
        layoutParams.topMargin = DensityUtil.getScreenHeight(aty) / 10;
        layoutParams.leftMargin = DensityUtil.getScreenWidth(aty) / 10;
        layoutParams.rightMargin = DensityUtil.getScreenWidth(aty) / 10;
        showLayout.setLayoutParams(layoutParams);
        // Runs before the watcher is attached, so the buttons start in the right state even if the
        // field already holds text.
        updateButtons();
        pwdInput.addTextChangedListener(new PwdWatcher());
        // The listener gets this activity so it can reach layoutParams and showLayout.
        bgLayout.setOnKeyboardListener(new SetLogPwKeyboardListener(this));
    }

    /**
     * Both buttons are enabled only while the password is non-empty.
     */
    private void updateButtons() {
        boolean hasPwd = !StringUtils.isEmpty(pwdInput.getText().toString());
        // setSelected gives the enabled look, and setClickable(false) keeps a tap on a disabled
        // button from reaching widgetClick.
        commitButton.setSelected(hasPwd);
        commitButton.setClickable(hasPwd);
        loginButton.setSelected(hasPwd);
        loginButton.setClickable(hasPwd);
    }

    private void register(String pwd) {
        // The register form uses the keys tel, sms_code and password; postSigned adds the common
        // fields and the signature.
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("sms_code", code);
        params.put("password", pwd);
        // The plain password also goes to the callback, because the login after registering needs
        // it again.
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.REGISTER_PATH),
                new SetLogPwRegisterCallback(this, pwd), params);
    }

    /**
     * Password login, the same request LoginActivity sends.
     */
    void login(String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        // The login form puts the phone number under the username key, not tel.
        params.put("username", phone);
        params.put("password", pwd);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.LOGIN_PATH),
                new SetLogPwLoginCallback(this), params);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.show_logginpwd:
                // Same toggle as on LoginActivity: while pwdVisible is true the text is masked.
                if (pwdInput.getText().toString().length() > 0) {
                    if (pwdVisible) {
                        showPwdView.setText("隐藏");
                        pwdVisible = false;
                        // TYPE_CLASS_TEXT alone shows the characters; adding
                        // TYPE_TEXT_VARIATION_PASSWORD masks them again.
                        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        showPwdView.setText("显示");
                        pwdVisible = true;
                        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    pwdInput.setSelection(pwdInput.getText().toString().length());
                }
                break;
            // The keyboard-mode button does the same as commit.
            case R.id.btn_login2:
            case R.id.btn_commit:
                String pwd = pwdInput.getText().toString();
                if (!StringUtils.isEmpty(pwd)) {
                    register(pwd);
                }
                break;
        }
    }

    private class PwdWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, and that is enough here because only whether the field is empty
            // matters.
            updateButtons();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
