/*
 * Shows the details of a finished payment from a PayResultInfo passed as the "payresult" extra.
 * initData stores the object and initWidget copies its fields into the views, shows the rebate and
 * extra description rows only when their data applies, and sets the success flag. Click handling
 * then offers the home screen, the bill list or a recharge detail page for the same business and
 * store.
 */
package com.ixnoza;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.personal.BillAct;
import com.personal.RechargeDetailAct;

import model.PayResultInfo;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.StringUtils;

import app.common.AppUtil;

/**
 * 支付结果页
 */
public class PayResultAct extends BaseFragActivity {
    @BindView(id = R.id.tv_topTitle)
    private TextView tvTitle;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layoutBack;
    @BindView(id = R.id.tv_shname)
    private TextView tvShopName; // 商户名称
    @BindView(id = R.id.tv_money)
    private TextView tvMoney; // 消费金额
    @BindView(id = R.id.tv_ordersn)
    private TextView tvOrderSn; // 消费单号
    @BindView(id = R.id.tv_time)
    private TextView tvTime; // 消费时间
    @BindView(id = R.id.btn_gohome, click = true)
    private Button btnGoHome;
    @BindView(id = R.id.btn_bill, click = true)
    private Button btnBill;
    @BindView(id = R.id.lin_backrule)
    private LinearLayout linBackRule;// 返点
    @BindView(id = R.id.tv_recharge, click = true)
    private TextView tvRecharge;
    @BindView(id = R.id.tv_desc)
    private TextView tvDesc;
    @BindView(id = R.id.tv_paystyle)
    private TextView tvPayStyle;
    @BindView(id = R.id.tv_ljdesc)
    private TextView tvLjDesc;
    private PayResultInfo payResultInfo;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_pay_result);
    }

    @Override
    public void initData() {
        super.initData();
        // getSerializableExtra gives null when the extra is absent, and initWidget reads fields of
        // this object without a check, so every caller must supply it.
        payResultInfo = (PayResultInfo) getIntent().getSerializableExtra("payresult");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText("支付结果");
        layoutBack.setVisibility(View.VISIBLE);
        tvShopName.setText(payResultInfo.name);
        // The amount goes through AppUtil.formatMoney and is prefixed with the yen sign.
        tvMoney.setText("¥" + AppUtil.formatMoney(payResultInfo.money));
        tvOrderSn.setText(payResultInfo.order_sn);
        tvTime.setText(payResultInfo.add_time);
        tvPayStyle.setText(payResultInfo.pay_style);
        // The rebate row appears only when backrule_name has text, so no empty row is left when
        // there is no rebate.
        if (StringUtils.isEmpty(payResultInfo.backrule_name)) {
            linBackRule.setVisibility(View.GONE);
        } else {
            tvDesc.setText(payResultInfo.backrule_name);
            linBackRule.setVisibility(View.VISIBLE);
        }
        // The isEmpty test comes first, so a null activity_code never reaches equals. Only the
        // code "1000" shows the title line; in every other case tvLjDesc keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(payResultInfo.activity_code) && payResultInfo.activity_code.equals("1000")) {
            tvLjDesc.setVisibility(View.VISIBLE);
            tvLjDesc.setText(payResultInfo.title);
        }
        // This marks the payment as succeeded in the app-wide IxnoZaApp.flags map. It is written
        // every time this page's widgets are initialised.
        IxnoZaApp.flags.put("isPaySuc", true);
    }

    /**
     * 点击事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            // 返回首页
            case R.id.btn_gohome:
                // Every activity tracked by KJActivityStack is finished before MainActivity
                // starts, so Back from home does not return into the payment flow.
                KJActivityStack.create().finishAllActivity();
                startActivity(new Intent(aty, MainActivity.class));
                finish();
                break;
            // 我的账单
            case R.id.btn_bill:
                // finish only schedules this page's teardown, so calling it before startActivity
                // still lets BillAct open.
                finish();
                startActivity(new Intent(aty, BillAct.class));
                break;
            case R.id.tv_recharge:
                // The business and store ids from the payment result are passed on so the recharge
                // page concerns the same shop.
                Intent intent = new Intent(aty, RechargeDetailAct.class);
                intent.putExtra("business_id", payResultInfo.business_id);
                intent.putExtra("store_id", payResultInfo.store_id);
                skipActivity(aty, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
