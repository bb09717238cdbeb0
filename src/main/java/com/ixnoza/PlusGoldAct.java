/*
 * Lists the stores of a promotional activity in a pull-to-refresh list with paging. loadData posts
 * a signed request with a fixed keyword and the current page, and PlusGoldListCallback handles the
 * answer. Header refresh starts again at page 1 and a footer load asks for the next page. items is
 * the list given to PlusGoldAdapter. pullNoData has load-more turned off, so it can only refresh.
 */
package com.ixnoza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import base.BaseFragActivity;

import adapter.PlusGoldAdapter;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.PlusGoldItem;

import org.kymjs.kjframe.ui.BindView;

/**
 * 立加金活动
 */
public class PlusGoldAct extends BaseFragActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    @BindView(id = R.id.tv_topTitle)
    private TextView tvTitle;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layoutBack;
    @BindView(id = R.id.mAbPullToRefreshView)
    AbPullToRefreshView pullToRefreshView;
    @BindView(id = R.id.mAbPullToRefreshView_no_data)
    AbPullToRefreshView pullNoData;
    @BindView(id = R.id.all_listview)
    private ListView listView;
    @BindView(id = R.id.tv_no_data)
    TextView tvNoData; // 没有数据页面
    PlusGoldAdapter adapter; // 全部下拉刷新列表Adapter
    /**
     * Pages count from 1; loadData sends the number as a string, so page 3 goes out as "3".
     */
    private int page = 1;
    /**
     * This is the list handed to PlusGoldAdapter in initWidget.
     */
    List<PlusGoldItem> items = new ArrayList<>();
    /**
     * This is set to true when a footer load starts and cleared when its answer comes.
     */
    boolean loading = false; // 正在加载中

    /**
     * 设置根视图
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_plus_gold);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText("立加金活动");
        layoutBack.setVisibility(View.VISIBLE);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterLoadListener(this);
        pullNoData.setLoadMoreEnable(false);
        pullNoData.setOnHeaderRefreshListener(this);
        // 设置数据
        adapter = new PlusGoldAdapter(listView, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PlusGoldItemClickListener(this));
        loadData();
    }

    /**
     * 请求立加金活动列表
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("key_words", "CP_ACTIVITY_HUNDRED_MILLION");
        params.put("page", page + "");
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.ACTIVITY_STORES_PATH),
                new PlusGoldListCallback(this), params);
    }

    // 点击事件
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Every click closes the page; among the bound views, only layoutBack is marked click =
        // true.
        finish();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // 上拉
        loading = true;
        // The page moves on before the request, so after the first page has loaded, a footer load
        // asks for page 2.
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // 下拉
        page = 1;
        loadData();
    }
}
