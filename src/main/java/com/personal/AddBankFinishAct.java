/*
 * Shows the page that follows a successful bank card addition and reads launch extras that decide
 * where its main button goes. Every button sets the app-wide "isAddBank" flag to true before
 * leaving, so other screens can see that a card was added. Taps on the click-enabled bound views
 * are handled in widgetClick.
 */
package com.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;

import ixnoza.login.UpdatePayPw;

import org.kymjs.kjframe.ui.BindView;

public class AddBankFinishAct extends BaseFragActivity {

    /**
     * The click flag routes taps on this view to widgetClick.
     */
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layout_back;
    @BindView(id = R.id.tv_topTitle)
    private TextView tv_topTitle;
    @BindView(id = R.id.btn_finish, click = true)
    private Button btn_finish;
    @BindView(id = R.id.btn_setpaypw, click = true)
    private Button btn_setpaypw;
    private String busId;
    private boolean isFromRecharge;
    private String storeId;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.addbank_finish_suc);
    }

    // 获取上一页传过来的参数
    @Override
    public void initData() {
        super.initData();
        // Defaults to false when the extra is absent, so the main button just closes the page.
        isFromRecharge = getIntent().getBooleanExtra("isFromRecharge", false);
        // The id arrives under "busId" but is forwarded to the recharge page as "business_id".
        busId = getIntent().getStringExtra("busId");
        storeId = getIntent().getStringExtra("store_id");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_topTitle.setText("添加银行卡");
        layout_back.setVisibility(View.VISIBLE);
        // The button label matches its action: recharge when opened from recharge, otherwise a
        // "maybe later" close.
        if (isFromRecharge) {
            btn_finish.setText("充值");
        } else {
            btn_finish.setText("下次再说");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.layout_back:
            IxnoZaApp.flags.put("isAddBank", true);
            finish();
            break;
        case R.id.btn_finish:
            // 判断当前页面是不是从充值页面跳过来的
            IxnoZaApp.flags.put("isAddBank", true);
            if (isFromRecharge) {// 跳转到充值页面
                // Both ids are passed on so the recharge page can resume with the same business
                // and store.
                Intent intent = new Intent(aty, RechargeDetailAct.class);
                intent.putExtra("business_id", busId);
                intent.putExtra("store_id", storeId);
                skipActivity(aty, intent);
            } else {
                finish();
            }
            break;
        case R.id.btn_setpaypw:
            IxnoZaApp.flags.put("isAddBank", true);
            // Leaves for the payment password page without returning a result.
            skipActivity(aty, UpdatePayPw.class);
            break;
        default:
            break;
        }
    }
}
