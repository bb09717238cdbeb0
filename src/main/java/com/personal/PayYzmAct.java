/*
 * Requests an SMS verification code for a payment-password flow and submits the entered code for
 * checking. initData reads the stored phone, the pay-password flag and the intent extras, picks
 * the SMS keyword for reset, change or first setup, and sends the first code. initWidget masks the
 * phone in the hint and enables the commit button only while the code field has text. Commit posts
 * the phone, code and keyword to the verify endpoint, and PayYzmCallback handles the answer.
 */
package com.personal;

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

public class PayYzmAct extends BaseFragActivity {

    @BindView(id = R.id.tv_topTitle)
    private TextView titleText;
    @BindView(click = true, id = R.id.layout_back)
    private LinearLayout backLayout;
    @BindView(id = R.id.tv_yzmsend )
    private TextView sentHintText ;
    @BindView(id = R.id.edit_yzm)
    private EditText codeEdit;
    @BindView(click = true, id = R.id.btn_yzm)
    private TimeButton codeButton;
    @BindView(click = true, id = R.id.btn_commit)
    private TextView commitButton;

    private boolean hasPayPassword;

    boolean forgetPassword;
    boolean fromRecharge;
    String phone;
    String smsCode;
    private String keywords;
    String businessId;
    String storeId;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_pay_yzm);
    }

    @Override
    public void initData() {
        super.initData();

        // The countdown lasts 60 * 1000 = 60000 ms, that is 60 seconds, before the button offers a
        // new code.
        codeButton.setCountdownText("秒后重新获取").setFetchText("获取验证码").setDuration(60 * 1000);

        phone=PreferenceHelper.readString(aty,"userInfo","tel");
        hasPayPassword=PreferenceHelper.readBoolean(aty,"userInfo","pay_pwd");
        // Missing intent extras give false for the flags and null for the ids.
        forgetPassword=getIntent().getBooleanExtra("forgetPw",false);
        fromRecharge=getIntent().getBooleanExtra("isFromRecharge",false);
        businessId=getIntent().getStringExtra("business_id");
        storeId=getIntent().getStringExtra("store_id");

        // The forgotten-password case wins over the stored flag. Otherwise an existing pay
        // password selects the change keyword and no password selects the setup keyword.
        if(forgetPassword){
            keywords=AppConfig.MESSAGE_MOBILE_ZHZFMM;
        }else{
            if(hasPayPassword){
                keywords=AppConfig.MESSAGE_MOBILE_XGZFMM;
            }else{
                keywords=AppConfig.MESSAGE_MOBILE_SZZFMM;
            }
        }
        requestCode();
    }

    private void requestCode(){
        SmsCodeSender smsSender= SmsCodeSender.getInstance();
        // Every branch makes the same call, so keywords, fixed in initData, is the only difference
        // between flows.
        if(forgetPassword){
            smsSender.sendVerifyCode(aty,phone,keywords,codeButton);
        }else{
            if(hasPayPassword){
                smsSender.sendVerifyCode(aty,phone,keywords,codeButton);
            }else{
                smsSender.sendVerifyCode(aty,phone,keywords,codeButton);
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText("填写验证码");
        backLayout.setVisibility(View.VISIBLE);

        updateCommitState();
        // Masks the fourth to seventh characters, so 12345678901 shows as 123****8901. A phone
        // that is empty or shorter than 7 characters gets no hint text.
        if(!StringUtils.isEmpty(phone) && phone.length()>=7){
            sentHintText.setText("验证码已发送至手机"+phone.substring(0,3)+"****"+phone.substring(7,phone.length()));
        }
        codeEdit.addTextChangedListener(new PayPwdTextWatcher(this));
    }

    /**
     * Called once here at start and reachable by PayPwdTextWatcher in this package. Clickable and
     * selected always change together.
     */
    final void updateCommitState() {
        if (StringUtils.isEmpty(codeEdit.getText().toString())) {
            commitButton.setClickable(false);
            commitButton.setSelected(false);
        } else {
            commitButton.setClickable(true);
            commitButton.setSelected(true);
        }
    }

    //检验验证码
    private void commit() {
        //添加参数
        Map<String, String> params = new HashMap<String, String>();
        // Spaces are stripped, so "123 4567 8901" is sent as "12345678901".
        params.put("tel", phone.replaceAll(" ", ""));
        params.put("sms_code", smsCode);
        params.put("keywords", keywords);
        //网络请求
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.VERIFY_SMSCODE_PATH), new PayYzmCallback(this), params);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_yzm:
                requestCode();
                break;
            case R.id.btn_commit:
                // The code is captured at click time because commit reads smsCode rather than the
                // field.
                smsCode=codeEdit.getText().toString();
                commit();
                break;
            case R.id.layout_back:
                finish();
                break;
            default:
                break;
        }
    }
}
