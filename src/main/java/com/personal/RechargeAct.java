/*
 * Lists the stores the user has recharged at, each with an icon, a name, a balance and a bills
 * control per row. The list comes from a signed request to the recharge-list endpoint, handled by
 * RechargeListCallback. The request starts when the widgets are set up and runs again on resume
 * whenever the app-wide needReload flag is set. The search bar opens SearchAct and the back
 * control closes the screen.
 */
package com.personal;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.http.OkHttpClientManager;
import app.common.AppConfig;

import base.BaseFragActivity;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;
import com.ixnoza.SearchAct;

import component.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.RechargeItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class RechargeAct extends BaseFragActivity {

    RechargeAdapter rechargeAdapter;
    @BindView(id = R.id.recharge_lv)
    ListView rechargeListView;
    @BindView(id = R.id.lin_nodata)
    LinearLayout  noDataLayout;
    @BindView(click = true, id = R.id.rl_search)
    private RelativeLayout searchLayout;
    @BindView(id = R.id.tv_topTitle)
    private TextView titleText;
    @BindView(click = true, id = R.id.layout_back)
    private LinearLayout backLayout;

    /**
     * Page sent with each list request as text; it starts at 1, so the server gets "1".
     */
    private int page = 1;

    List<RechargeItem> rechargeList = new ArrayList<>();

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public void initData() {
        super.initData();
        rechargeAdapter = new RechargeAdapter(rechargeListView,rechargeList);
        rechargeListView.setAdapter(rechargeAdapter);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleText.setText("充值");
        // The loading dialog appears before loadRecharges posts the request.
        showLoadingDialog("请求中...");
        loadRecharges();
        backLayout.setVisibility(View.VISIBLE);
    }

    //加载已充值门店
    private void loadRecharges() {
        //添加参数
        Map map = new HashMap();
        map.put("page", "" + page);
        //网络请求
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.RECHARGE_LIST_PATH), new RechargeListCallback(this), map);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is reset before loading, so each time it is set causes one reload. The old rows
        // stay until the answer replaces them.
        if (IxnoZaApp.instance.needReload) {
            IxnoZaApp.instance.needReload = false;
            loadRecharges();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.rl_search:
                showActivity(aty, SearchAct.class);
                break;
            default:
                break;
        }
    }

    /**
     * Binds each RechargeItem to one item_recharge_list row. convert passes straight to
     * convertItem, which loads the icon from its URL and fills the name and balance texts.
     */
    public class RechargeAdapter extends KJAdapter<RechargeItem> {
        final RechargeAct activity = RechargeAct.this;
        public RechargeAdapter(AbsListView view, List<RechargeItem> mDatas) {
            super(view, mDatas, R.layout.item_recharge_list);
        }
        @Override
        public void convert(AdapterHolder holder, RechargeItem item, boolean isScrolling) {
            convertItem(holder, item, isScrolling);
        }
        public void convertItem(AdapterHolder holder, RechargeItem item, boolean isScrolling) {

            ((WebImageView)holder.getView(R.id.rv_busicon)).loadUrl(item.icon);
            holder.setText(R.id.tv_busname,item.name);
            // The balance is appended to a fixed label, so a balance_money of 50.00 shows as 余额
            // ¥50.00.
            holder.setText(R.id.tv_balance_money,"余额 ¥"+item.balance_money);
            // A new listener is attached on every bind, so a recycled row opens the bills for the
            // item it shows now, not for an earlier one.
            holder.getView(R.id.tv_bills).setOnClickListener(new RechargeItemClickListener(this,item));
        }
    }
}
