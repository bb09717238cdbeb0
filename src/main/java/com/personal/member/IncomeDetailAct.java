/*
 * Shows a business's income detail, with a header holding total income, total money, principal and
 * annual rate above a paged list of dated yield rows. initWidget puts the header into the list,
 * connects the pull-to-refresh view to this activity, and requests page 1. A pull down resets
 * pageNo to 1 and firstPage to true, while a pull up advances pageNo and clears firstPage before
 * the same request. IncomeDetailCallback reads pageNo, firstPage, the header views, yieldList and
 * adapter directly from this activity to fill the screen.
 */
package com.personal.member;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import app.common.AppConfig;
import app.common.AppUtil;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;
import com.ixnoza.WebviewAct;

import component.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.YieldList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class IncomeDetailAct extends BaseFragActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener{

    /**
     * view
     */
    @BindView(id = R.id.tv_topTitle)
    private TextView titleView;
    /**
     * click = true sends taps on the back layout to widgetClick, which finishes the activity.
     */
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout backLayout;
    @BindView(id = R.id.yield_lv)
    private ListView listView;
    @BindView(id = R.id.mAbPullToRefreshView)
    AbPullToRefreshView refreshView;
    /**
     * This image sits inside the list header, so it is found in initWidget instead of being bound
     * by annotation.
     */
    private ImageView explainImage;

    View headerView;
    TextView totalIncomeView;   //总收益
    TextView totalMoneyView;
    TextView corpusView;    //本金
    TextView rateView;      // 年收益率
    /**
     * This stays null until the first successful response sets it from the server data.
     */
    String explainUrl;

    /**
     * adapter
     */
    IncomeDetailAdapter adapter;

    /**
     * data
     */
    List<YieldList> yieldList = new ArrayList<>();
    /**
     * pageNo is the next page to request and starts at 1; the callback steps it back when a next
     * page fails. firstPage tells the callback whether to replace the list or append to it.
     */
    private String businessId;
    int pageNo = 1;
    boolean firstPage = true;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_income_detail);
    }

    @Override
    public void initData() {
        super.initData();
        // The business id is sent with every page request.
        businessId = getIntent().getStringExtra("business_id");

        // The header is inflated without a parent here and attached to the list in initWidget.
        headerView = getLayoutInflater().inflate(R.layout.yield_headview, null);
        // The adapter starts with the empty yieldList, and the callback later passes in the
        // server's list through refresh.
        adapter = new IncomeDetailAdapter(listView, yieldList);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("收益详情");
        backLayout.setVisibility(View.VISIBLE);
        totalIncomeView = ViewFinder.find(headerView, R.id.tv_total_income);
        totalMoneyView = ViewFinder.find(headerView, R.id.tv_totalMoney);
        corpusView = ViewFinder.find(headerView, R.id.tv_sybj);
        rateView = ViewFinder.find(headerView, R.id.tv_yearsy);
        explainImage = ViewFinder.find(headerView, R.id.explain_img);
        // Taps on the explain image go through this activity's click handling, which widgetClick
        // dispatches by view id.
        explainImage.setOnClickListener(this);


        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);


        // The header is added before setAdapter, which is the order older ListView versions
        // require for header views.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        // The first load runs with pageNo 1 and firstPage true, so the callback shows the loading
        // dialog and replaces the list.
        requestYieldList();
    }

    private void requestYieldList(){
        Map<String, String> params = new HashMap<String, String>();
        // The page number is sent as a decimal string, so pageNo 3 becomes "3".
        params.put("page", pageNo+"");
        params.put("business_id", businessId);
        // Each request gets a new IncomeDetailCallback holding this activity, and that callback
        // reads firstPage and pageNo only when the response arrives.
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.YIELD_ACCOUNT_PATH),
                new IncomeDetailCallback(this), params);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.layout_back:
                finish();
                break;
            case R.id.explain_img:
                Intent intent = new Intent(aty, WebviewAct.class);
                intent.putExtra("title", "收益说明");
                intent.putExtra("url", explainUrl);
                showActivity(aty, intent);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to page 1 with firstPage true makes the callback replace the rows instead of
        // appending them.
        pageNo = 1;
        firstPage = true;
        requestYieldList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page number is advanced before the request, for example from 1 to 2, and stepped
        // back if it fails. With firstPage false, the callback appends the page without a loading
        // dialog.
        pageNo++;
        firstPage = false;
        requestYieldList();
    }

    /**
     * Binds YieldList rows to item_yield_list, showing the yield date and the formatted yield
     * amount.
     */
    public class IncomeDetailAdapter extends KJAdapter {

        public IncomeDetailAdapter(AbsListView view, List<YieldList> mData) {
            super(view, mData, R.layout.item_yield_list);
        }

        @Override
        public void convert(AdapterHolder holder, Object item, boolean isScrolling, int position) {
            // The untyped item is cast to YieldList, since the adapter is built over a List of
            // YieldList.
            bindItem(holder, (YieldList) item, isScrolling, position);
        }

        public void bindItem(AdapterHolder holder, YieldList item, boolean isScrolling, int position) {
            super.convert(holder, item, isScrolling, position);
            holder.setText(R.id.yield_date, item.yield_date);
            holder.setText(R.id.yield_syl, AppUtil.formatDecimal(item.yield_money));
            View view = holder.getView(R.id.view_line);
            // Only the last row hides its divider line: with 10 rows, position 9 hides it and
            // positions 0 to 8 show it. The else branch restores the line on a recycled view.
            if (position == mDatas.size()-1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
