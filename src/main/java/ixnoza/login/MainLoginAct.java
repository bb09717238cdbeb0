/*
 * Runs the entry login screen with two routes: a phone number that is first checked against the
 * server, and WeChat authorization through the Umeng share SDK. PhoneWatcher re-runs updateButtons
 * on each edit, and both login buttons plus a check mark are switched on only for a number that
 * passes a simple mobile-number test. The WeChat route starts in widgetClick with doOauthVerify,
 * relies on onActivityResult forwarding results to the SDK, and ends in loginWithWx, which posts
 * the profile held in wxUserInfo. The agreement link opens a web view with a URL from the first
 * Common row in the local KJDB database, and a receiver for "action.finish_login" is registered in
 * initData and unregistered in onDestroy.
 */
package ixnoza.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.R;
import com.ixnoza.WebviewAct;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import component.KeyBoardFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.AppConfig;
import app.common.DensityUtil;
import app.http.OkHttpClientManager;
import model.Common;
import model.UserInfo;
import model.WxUserInfo;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class MainLoginAct extends BaseFragActivity {
    @BindView(id = R.id.iv_back,click = true) private ImageView backView;
    @BindView(id = R.id.edit_tel) private EditText telEdit;
    @BindView(id = R.id.btn_login,click = true) private ImageView loginButton;
    @BindView(id = R.id.lin_wxlogin,click = true) private LinearLayout wxLoginLayout;
    @BindView(id = R.id.tv_xieyi,click = true) private TextView xieyiView;
    @BindView(id = R.id.bg_layout) KeyBoardFrameLayout keyboardLayout;
    @BindView(id = R.id.lin_hide) LinearLayout hideLayout;
    @BindView(id = R.id.lin_bottom) LinearLayout bottomLayout;
    @BindView(id = R.id.btn_login2, click = true) ImageView loginButton2;
    @BindView(id = R.id.lin_show) LinearLayout showLayout;
    @BindView(id = R.id.lin_margin) LinearLayout marginLayout;
    @BindView(id = R.id.tv_code) TextView codeView;
    @BindView(id = R.id.iv_input_ok) private ImageView inputOkView;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_main_login);
    }

    UMShareAPI shareApi;
    /**
     * Must be filled before loginWithWx runs, since that method reads its openid without a null
     * check.
     */
    WxUserInfo wxUserInfo;
    boolean isFromOther;
    int fromCode;
    Common common;
    KJDB db;

    @Override
    public void initData() {
        super.initData();
        shareApi = UMShareAPI.get(aty);
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        fromCode = getIntent().getIntExtra("fromCode", 0);
        db=KJDB.create(this);
        // Loads every stored Common row and keeps only the first; with none, common stays null and
        // the agreement link does nothing.
        List<Common> commons=db.findAll(Common.class);
        if (commons.size()>0){
            common=commons.get(0);
        }
        // The disabled starting state has to be set here, because updateButtons only clears the
        // buttons when loginButton is already selected.
        loginButton.setSelected(false);
        loginButton.setClickable(false);
        loginButton2.setSelected(false);
        loginButton2.setClickable(false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.finish_login");
        registerReceiver(finishReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    private BroadcastReceiver finishReceiver = new MainLoginFinishReceiver(this);
    LinearLayout.LayoutParams showParams;
    LinearLayout.LayoutParams marginParams;
    @Override
    public void initWidget() {
        super.initWidget();

        showParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // One eighth of the screen height, e.g. 1920 px gives a 240 px top margin above the shown
        // block.
        showParams.topMargin=DensityUtil.getScreenHeight(aty)/8;
        showLayout.setLayoutParams(showParams);
        marginParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This margin is one eighth of the screen width, not height, e.g. 1080 px gives 135 px.
        marginParams.topMargin=DensityUtil.getScreenWidth(aty)/8;
        marginLayout.setLayoutParams(marginParams);
        updateButtons();
        telEdit.addTextChangedListener(new PhoneWatcher());
        keyboardLayout.setOnKeyboardListener(new MainLoginKeyboardListener(this));
    }

    private class PhoneWatcher implements TextWatcher {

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
    

    /**
     * Accepts exactly 11 characters starting with "1" whose second character is neither "0" nor
     * "1": "13812345678" passes, "11812345678" and "1381234567" fail. Only length and the first
     * two characters are checked. The else branch acts only when the buttons are currently
     * selected, so repeated invalid edits skip the view updates.
     */
    private void updateButtons() {
        String phone = telEdit.getText().toString();
        if (!StringUtils.isEmpty(phone) && phone.startsWith("1") && !phone.startsWith("10") && !phone.startsWith("11") && phone.length()==11) {
            loginButton.setSelected(true);
            loginButton.setClickable(true);
            loginButton2.setSelected(true);
            loginButton2.setClickable(true);
            inputOkView.setVisibility(View.VISIBLE);
        }else {
            if (loginButton.isSelected()) {
                loginButton.setSelected(false);
                loginButton.setClickable(false);
                loginButton2.setSelected(false);
                loginButton2.setClickable(false);
                inputOkView.setVisibility(View.GONE);
            }
        }
    }

    private UMAuthListener authListener = new WxOauthListener(this);

    UMAuthListener infoListener = new WxInfoListener(this);
    SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK needs the activity result to finish the WeChat authorization it started; without
        // this forward authListener would not receive the outcome.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    final void loginWithWx() {
        Map<String, String> params = new HashMap<>();
        // openid is always sent; every other profile field is added only when non-empty, and some
        // are renamed on the way, e.g. screen_name as nickname and profile_image_url as
        // headimgurl.
        params.put("openid", wxUserInfo.openid);
        if (!TextUtils.isEmpty(wxUserInfo.screen_name))
            params.put("nickname", wxUserInfo.screen_name);
        if (!TextUtils.isEmpty(wxUserInfo.sex))
            params.put("sex", wxUserInfo.sex);
        if (!TextUtils.isEmpty(wxUserInfo.province))
            params.put("province", wxUserInfo.province);
        if (!TextUtils.isEmpty(wxUserInfo.city))
            params.put("city", wxUserInfo.city);
        if (!TextUtils.isEmpty(wxUserInfo.country))
            params.put("country", wxUserInfo.country);
        if (!TextUtils.isEmpty(wxUserInfo.profile_image_url))
            params.put("headimgurl", wxUserInfo.profile_image_url);
        if (!TextUtils.isEmpty(wxUserInfo.unionid))
            params.put("unionid", wxUserInfo.unionid);

        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.WX_LOGIN_PATH), new WxLoginCallback(this), params);
    }

    void saveUserInfo(UserInfo userInfo) {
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
        // Only a true flag is stored for pay_pwd and openid, and only for a non-empty value.
        if (!StringUtils.isEmpty(userInfo.pay_pwd)) {
            PreferenceHelper.write(aty, "userInfo", "pay_pwd", true);
        }
        if (!StringUtils.isEmpty(userInfo.openid)) {
            PreferenceHelper.write(aty, "userInfo", "openid", true);
        }
        // No result code is set here, whatever fromCode holds.
        if (!isFromOther) {
            PreferenceHelper.write(aty, "other", "isLogOut", true);
        }
    }

    /**
     * Reads the tel field rather than a parameter, so callers must assign tel first; the number is
     * sent unchanged, without removing spaces.
     */
    private void loginByTel() {
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.CHECK_REGISTERED_PATH), new CheckTelCallback(this), params);
    }

    String tel;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back: finish();break;
            case R.id.btn_login2:
                tel = telEdit.getText().toString();
                loginByTel();
                break;
            case R.id.btn_login:
                tel = telEdit.getText().toString();
                loginByTel();
                break;
            case R.id.lin_wxlogin:
                // The outcome of the WeChat authorization arrives in authListener.
                shareApi.doOauthVerify(aty, shareMedia, authListener);
                break;
            case R.id.tv_xieyi:
                if (common == null) break;

                Intent intent = new Intent(aty, WebviewAct.class);
                intent.putExtra("title", "用户协议");
                // The agreement URL comes from the first stored Common row loaded in initData; without
                // one the tap does nothing.
                intent.putExtra("url", common.agreement_page);
                showActivity(aty, intent);

                break;
        }
    }
}
