/*
 * Runs the password login screen for a phone number shown in a read-only text view, filled from
 * the "tel" extra when that is non-empty. Typing in the password field re-runs updateButtons,
 * which enables both login buttons together once the password is non-empty; either button strips
 * spaces from the number and posts username and password as a signed request handled by
 * LoginCallback. saveUserInfo writes the returned profile into the "userInfo" preferences, and the
 * intent extras read in initData decide whether it also sets the logout flag and a result code. A
 * broadcast receiver for "action.finish_login" is registered in initData and unregistered in
 * onDestroy, so the two must stay paired.
 */
package ixnoza.login;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.R;

import app.common.AppConfig;
import app.http.OkHttpClientManager;
import component.KeyBoardFrameLayout;

import java.util.HashMap;
import java.util.Map;

import model.UserInfo;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class LoginActivity extends BaseFragActivity {
    @BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;
    @BindView(id = R.id.tv_tel) private TextView telView;
    @BindView(id = R.id.edit_pwd) private EditText pwdInput;
    @BindView(id = R.id.btn_login, click = true) private ImageView loginButton;
    @BindView(id = R.id.tv_quickLogin, click = true) private TextView quickLoginView;
    @BindView(id = R.id.tv_findpw, click = true) private TextView findPwView;
    @BindView(id = R.id.lin_hideLayout) LinearLayout hideLayout;
    @BindView(id = R.id.bg_layout) KeyBoardFrameLayout keyboardLayout;
    @BindView(id = R.id.rl_bottom) RelativeLayout  bottomLayout;
    @BindView(id = R.id.btn_login2, click = true) ImageView loginButton2;
    /**
     * Starts true while the field masks its text; true means the next tap on the toggle reveals
     * the password.
     */
    private boolean pwdVisible=true;
    @BindView(id = R.id.show_logginpwd, click = true) private TextView showPwdView;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_login);
    }
    private String phone, pwd;
    private String savedTel;
    /**
     * From the "isFromOther" extra, false by default; when true, saveUserInfo leaves the
     * "other"/"isLogOut" preference untouched.
     */
    private boolean isFromOther;
    /**
     * From the "fromCode" extra, 0 when absent.
     */
    int fromCode;
    @Override
    public void initData() {
        super.initData();
        isFromOther = getIntent().getBooleanExtra("isFromOther",false);
        fromCode = getIntent().getIntExtra("fromCode", 0);
        // May be null; initWidget only copies it into the phone view when it is non-empty.
        savedTel = getIntent().getStringExtra("tel");
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.finish_login");
        registerReceiver(finishReceiver, filter);
    }

    /**
     * Created with the instance, so it already exists when initData registers it.
     */
    private BroadcastReceiver finishReceiver = new LoginFinishReceiver(this);
    
    @Override
    public void initWidget() {
        super.initWidget();
        backLayout.setVisibility(View.VISIBLE);
        pwdInput.addTextChangedListener(new LoginWatcher());
        keyboardLayout.setOnKeyboardListener(new LoginKeyboardListener(this));
        if (!StringUtils.isEmpty(savedTel)){
            telView.setText(savedTel);
        }
        // Sets the starting state from the current password text, since the watcher only reacts to
        // later edits.
        updateButtons();
    }


    /**
     * Keeps both login buttons in step: an empty password disables both, one character enables
     * both.
     */
    private void updateButtons() {
        String pwd = pwdInput.getText().toString();
        if (!StringUtils.isEmpty(pwd)) {
            loginButton.setSelected(true);
            loginButton.setClickable(true);
            loginButton2.setSelected(true);
            loginButton2.setClickable(true);
        }else {
            loginButton.setSelected(false);
            loginButton.setClickable(false);
            loginButton2.setSelected(false);
            loginButton2.setClickable(false);
        }
    }

    private void login(String phone, String pw) {
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", pw);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.LOGIN_PATH), new LoginCallback(this), params);
    }

    void saveUserInfo(UserInfo userInfo) {
        // Every field goes to the "userInfo" preference file under the keys shown, and "islogin"
        // is set true to mark the session.
        PreferenceHelper.write(aty, "userInfo", "uid", userInfo.uid);
        PreferenceHelper.write(aty, "userInfo", "nickName", userInfo.nickname);
        PreferenceHelper.write(aty, "userInfo", "tel", userInfo.tel);
        PreferenceHelper.write(aty, "userInfo", "head_img", userInfo.icon);
        PreferenceHelper.write(aty, "userInfo", "status", userInfo.status);
        PreferenceHelper.write(aty, "userInfo", "birthday", userInfo.birthday);
        PreferenceHelper.write(aty, "userInfo", "province", userInfo.province);
        PreferenceHelper.write(aty, "userInfo", "city", userInfo.city);
        PreferenceHelper.write(aty, "userInfo", "bank_no", userInfo.bank_no);
        PreferenceHelper.write(aty, "userInfo", "user_voucher", userInfo.user_voucher);
        PreferenceHelper.write(aty, "userInfo", "islogin", true);
        // Only a true flag is stored for pay_pwd and openid, never their values, and only when the
        // value is non-empty; an empty value leaves any earlier flag as it was.
        if (!StringUtils.isEmpty(userInfo.pay_pwd)) {
            PreferenceHelper.write(aty, "userInfo", "pay_pwd", true);
        }
        if (!StringUtils.isEmpty(userInfo.openid)) {
            PreferenceHelper.write(aty, "userInfo", "openid", true);
        }
        if (!isFromOther) {
            PreferenceHelper.write(aty, "other", "isLogOut", true);
        }
        // Callers that open this screen with code 21 expect result 20 on success
        if (fromCode == 21) {
            setResult(20);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back: finish();
                break;
            case R.id.tv_findpw: showActivity(aty, FindPwAct.class);break;
            case R.id.show_logginpwd:
                // With an empty field the tap is ignored and the label keeps its current text.
                if (pwdInput.getText().toString().length()>0){
                    if (pwdVisible) {
                        showPwdView.setText("隐藏");
                        pwdVisible = false;
                        // Changing the input type moves the caret, so each branch puts it back at
                        // the end of the text.
                        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        pwdInput.setSelection(pwdInput.getText().toString().length());
                    } else {
                        showPwdView.setText("显示");
                        pwdVisible = true;
                        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        pwdInput.setSelection(pwdInput.getText().toString().length());
                    }
                }
                break;
            case R.id.btn_login2:
                phone = telView.getText().toString();
                pwd = pwdInput.getText().toString();
                // Spaces are removed from the displayed number, e.g. "138 1234 5678" is sent as
                // "13812345678"; the password is sent as typed.
                login(phone.replaceAll(" ", ""), pwd);
                break;
            case R.id.tv_quickLogin:
                showActivity(aty, QuickLoginAct.class);
                break;
            case R.id.btn_login:
                phone = telView.getText().toString();
                pwd = pwdInput.getText().toString();
                login(phone.replaceAll(" ", ""), pwd);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(finishReceiver);
    }

    private class LoginWatcher implements TextWatcher {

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
