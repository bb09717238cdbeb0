/*
 * Shows the outcome of a pay-code payment. Callers open it through start, which passes the result
 * code and the amount as extras and closes the calling screen. initData reads the extras back and
 * initWidget picks the failure or success layout from the code.
 */
package com.ixnoza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 付款结果页面
 */
public class PayCodeResultActivity extends BaseFragActivity {

    @BindView(id = R.id.tv_topTitle)
    private TextView tvTitle;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layoutBack;
    @BindView(id = R.id.layout_title)
    private LinearLayout layoutTitle;
    @BindView(id = R.id.tv_money)
    private TextView tvMoney;
    @BindView(id = R.id.layout_success)
    private LinearLayout layoutSuccess;
    @BindView(id = R.id.tv_failure)
    private TextView tvFailure;
    @BindView(id = R.id.btn_sure, click = true)
    private Button btnSure;

    private String money;
    private int payResult;

    /**
     * The context must be an Activity, because it is cast so that it can be finished after
     * launching; the caller is thus replaced by this page.
     */
    public static void start(Context context, int payResult, String money) {
        Intent intent = new Intent(context, PayCodeResultActivity.class);
        intent.putExtra("pay_result", payResult);
        intent.putExtra("money", money);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_pay_code_result);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra reads as 0, which initWidget treats as the failure case.
        payResult = getIntent().getIntExtra("pay_result", 0);
        money = getIntent().getStringExtra("money");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        layoutBack.setVisibility(View.VISIBLE);
        // 0 shows the failure text and hides the success and title panels. 1 shows the amount, so
        // money "12.50" is displayed as "￥12.50". Any other value changes only the back button and
        // leaves the layout's default visibility.
        if (payResult == 0) {
            tvTitle.setText("错误");
            tvFailure.setVisibility(View.VISIBLE);
            layoutSuccess.setVisibility(View.GONE);
            layoutTitle.setVisibility(View.GONE);
        } else if (payResult == 1) {
            tvTitle.setText("确认付款");
            tvFailure.setVisibility(View.GONE);
            layoutSuccess.setVisibility(View.VISIBLE);
            tvMoney.setText("￥" + money);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
            // Back and confirm both just close the page.
            case R.id.btn_sure:
                finish();
                break;

            default:
                break;
        }
    }

}
