/*
 * Settings screen linking to the login and payment password pages, the about page, logout and
 * WeChat binding through UMShareAPI. onResume reads the bound flag from preferences every time the
 * page comes back, so the label follows binding changes made elsewhere. A tap on the binding row
 * either opens an unbind confirmation that leads to requestUnbind or starts WeChat OAuth with
 * oauthListener. onActivityResult passes results on to shareApi so the SDK can finish that
 * authorization.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.personal.PayYzmAct;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ixnoza.login.UpdateLogPwAct;

import customdialog.LogoutDialog;
import customdialog.SetPayPwDialog;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import java.util.HashMap;

import model.WxUserInfo;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 设置页面
 */
public class SetActivity extends BaseFragActivity {

    @BindView(id = R.id.tv_topTitle)
    private TextView tvTitle;
    @BindView(id = R.id.tv_logout, click = true)
    private TextView tvLogout;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layoutBack;
    @BindView(id = R.id.lin_aboutus, click = true)
    private LinearLayout linAboutUs;
    @BindView(id = R.id.lin_upPaypw, click = true)
    private LinearLayout linUpPayPw;
    @BindView(id = R.id.lin_upLogpw, click = true)
    private LinearLayout linUpLogPw;
    @BindView(id = R.id.lin_wxbind, click = true)
    private LinearLayout linWxBind;
    @BindView(id = R.id.tv_wxbind)
    TextView tvWxBind;
    /**
     * Created in initData from aty; used both to start OAuth and to receive its activity results.
     */
    UMShareAPI shareApi;
    private boolean bound; // 已经绑定微信
    WxUserInfo wxUserInfo;
    /** 消息确认框 */
    SetPayPwDialog dialog;
    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMAuthListener oauthListener = new SetAuthListener(this);
    UMAuthListener bindListener = new WxUserInfoAuthListener(this);

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initData() {
        super.initData();
        shareApi = UMShareAPI.get(aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText("设 置");
        layoutBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "openid" preference is read as a boolean and decides both the label text and its
        // colour: gray for bound, tab_red for not bound.
        bound = PreferenceHelper.readBoolean(aty, "userInfo", "openid");
        if (bound) {
            tvWxBind.setText("已绑定");
            tvWxBind.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tvWxBind.setText("未绑定");
            tvWxBind.setTextColor(getResources().getColor(R.color.tab_red));
        }
    }

    final void requestUnbind() {
        // The unbind request carries no parameters of its own; UnbindCallback handles the answer.
        HashMap<String, String> params = new HashMap<>();
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.UNBUNDLING_WX_USERINFO_PATH),
                new UnbindCallback(this), params);
    }

    /**
     * 处理微信返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to shareApi, so the SDK can complete the WeChat authorization
        // started in widgetClick.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // 返回
            case R.id.layout_back:
                finish();
                break;
            // 绑定微信
            case R.id.lin_wxbind:
                // The flag is read again at tap time rather than taken from onResume, so a change
                // made while the page is open is seen.
                bound = PreferenceHelper.readBoolean(aty, "userInfo", "openid");
                if (bound) {
                    if (dialog == null) {
                        dialog = new SetPayPwDialog(aty);
                        dialog.build();
                        dialog.setTitleAndContent("解除绑定", "确定要解除账号与微信的关联吗?解除后将无法使用微信登录此账号");
                        // Buttons are placed by action, not by slot: the "do" slot holds 取消 with
                        // DismissClickListener, and the "cancel" slot holds 确定 with
                        // ConfirmClickListener.
                        dialog.setDoButton("取消", new DismissClickListener(this));
                        dialog.setCancelButton("确定", new ConfirmClickListener(this));
                    }
                    dialog.show();
                } else {
                    shareApi.doOauthVerify(aty, platform, oauthListener);
                }
                break;
            // 修改登录密码
            case R.id.lin_upLogpw:
                showActivity(aty, UpdateLogPwAct.class);
                break;
            // 修改支付密码
            case R.id.lin_upPaypw:
                showActivity(aty, PayYzmAct.class);
                break;
            // 关于我们
            case R.id.lin_aboutus:
                showActivity(aty, AboutUsAct.class);
                break;
            // 退出登录
            case R.id.tv_logout:
                // A new logout dialog is built on each tap; only its confirm button is set, with
                // LogoutClickListener.
                LogoutDialog logoutDialog = new LogoutDialog(this);
                logoutDialog.build();
                logoutDialog.setDoButton("确定", new LogoutClickListener(this));
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

}
