/*
 * Shows the user's bound bank cards and lets them unbind one. A signed request for the list goes
 * to MyBankListCallback when the widgets are set up, and again on resume once the global isAddBank
 * flag is set. Tapping the card row stores the first card's id in bankId and opens a bottom
 * dialog. Choosing unbind there checks for a payment password and opens a password dialog whose
 * PasswordConfirmCallback is attached once. unbindBank then posts bankId with the password to the
 * unlink endpoint.
 */
package com.personal;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.MyBankAdapter;

import app.common.AppConfig;
import app.common.UserState;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;

import component.ViewFinder;

import customdialog.BankHintDialog;
import customdialog.BottomViewDialog;
import customdialog.PayPasswordDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.MyBank;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class MyBankAct extends BaseFragActivity {

    @BindView(click = true, id = R.id.lin_back)
    private LinearLayout backLayout;
    @BindView(click = true, id = R.id.tv_addBank)
    private TextView addBankText;
    @BindView(click = true, id = R.id.lin_addbank)
    LinearLayout addBankLayout;
    @BindView(id = R.id.bank_lv)
    ListView bankListView;
    @BindView(id = R.id.lin_nobank)
    LinearLayout noBankLayout;

    MyBankAdapter bankAdapter;
    /**
     * Created on first use in showDeleteDialog and then reused for later taps.
     */
    BottomViewDialog deleteDialog;

    private Button cancelButton;
    private Button unbindButton;
    /**
     * Id of the card to unlink. It is set from the first list entry when the card row is tapped
     * and sent by unbindBank.
     */
    private String bankId;
    private BankHintDialog dialog;
    List<MyBank> bankList = new ArrayList<>();
    PayPasswordDialog2 payPwdDialog;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_my_bank);
    }

    @Override
    public void initData() {
        super.initData();

        bankListView.setDividerHeight(0);
        bankAdapter = new MyBankAdapter(bankListView, bankList);
        bankListView.setAdapter(bankAdapter);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        showLoadingDialog("请求中...");
        loadBankList();
    }

    //显示底部删除对话框
    private void showDeleteDialog() {

        // The layout is inflated again on every call, and the button fields below are rebound to
        // this newest view.
        View view = getLayoutInflater().inflate(R.layout.bank_delete, null);
        view.setOnClickListener(new MyBankClickListener(this));

        // The dialog is built and given the view only the first time; later calls just show it
        // again.
        if (deleteDialog != null) {
            deleteDialog.show();
        } else {
            deleteDialog = new BottomViewDialog(this);
            deleteDialog.showView(view);
        }

        cancelButton = ViewFinder.find(view, R.id.cancel);
        unbindButton = ViewFinder.find(view, R.id.btn_unbind);
        // The activity is the listener here, and these ids match the cancel and btn_unbind cases
        // of widgetClick.
        cancelButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
    }

    /**
     * 加载已绑定的银行卡
     */
    final void loadBankList() {
        //添加参数
        HashMap<String, String> map = new HashMap<>();
        //网络请求
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.USERSET_MYBANK_PATH), new MyBankListCallback(this), map);
    }

    /**
     * Package-private so classes in this package can call it with the entered password. bankId
     * must already be set by the card-row tap.
     */
    final void unbindBank(String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", bankId);
        params.put("pay_pwd", pwd);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.UNLINK_BANK_PATH), new UnbindCallback(this), params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null test comes first because the flag is a Boolean, and unboxing a missing entry
        // would throw. clear() drops every entry in the shared flags map, not just isAddBank.
        if (IxnoZaApp.flags.get("isAddBank") != null && IxnoZaApp.flags.get("isAddBank")) {
            loadBankList();
            IxnoZaApp.flags.clear();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_addbank:
                // Needs at least one card in bankList, since get(0) on an empty list throws
                // IndexOutOfBoundsException.
                bankId = bankList.get(0).id;
                showDeleteDialog();
                break;
            case R.id.tv_addBank:
                showActivity(aty, AddBankAct.class);
                break;
            case R.id.btn_unbind://解绑
                // The delete dialog closes before the password check, so the no-password path
                // leaves no dialog open.
                deleteDialog.dismiss();
                if (!UserState.hasPayPassword(aty)) {
                    //当没有设置支付密码
                    ViewInject.toast("您还没设置支付密码,请设置");
                    return;
                }
                // The password dialog is built once and its listener is attached only then. Later
                // taps clear the old entry and show the same dialog.
                if (payPwdDialog == null) {
                    payPwdDialog = new PayPasswordDialog2(aty);
                    payPwdDialog.build();
                    payPwdDialog.clearPassword();
                    payPwdDialog.show();
                    payPwdDialog.setListener(new PasswordConfirmCallback(this));// 密码输入完成回调
                } else {
                    payPwdDialog.clearPassword();
                    payPwdDialog.show();
                }
                break;
            case R.id.cancel://取消
                deleteDialog.dismiss();
                break;
            default:
                break;
        }
    }


}
