/*
 * Searches stores by keyword and keeps a local search history in KJDB. initData loads the saved
 * SearchList rows into the history list. A search tap stores the keyword, dropping an earlier
 * copy, clears old results, resets to page 1 and posts a signed request whose answer goes to
 * SearchListCallback. Footer loads page on through the same keyword, while pull-down refresh is
 * turned off and onHeaderRefresh does nothing. Results and history live in fields shared with the
 * listener classes, which take this activity.
 */
package com.ixnoza;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import base.BaseFragActivity;

import adapter.BusinessListAdapter;
import adapter.SearchListAdapter;

import component.ViewFinder;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BusinessItem;
import model.SearchList;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 搜索页面
 */
public class SearchAct extends BaseFragActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    KJDB db;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layoutBack;
    @BindView(id = R.id.tv_search, click = true)
    TextView tvSearch;
    @BindView(id = R.id.edit_keyword)
    EditText editKeyword;
    @BindView(id = R.id.lv_search)
    private ListView lvSearch;
    @BindView(id = R.id.tv_nodata)
    TextView tvNoData;
    @BindView(id = R.id.lv_result)
    ListView lvResult;
    @BindView(id = R.id.lin_search)
    LinearLayout linSearch;
    @BindView(id = R.id.image_clean, click = true)
    private ImageView imageClean;
    @BindView(id = R.id.tv_noresult)
    TextView tvNoResult;
    @BindView(id = R.id.view_ab_pull_to_refresh)
    AbPullToRefreshView pullToRefresh;
    @BindView(id = R.id.lin_mark)
    LinearLayout linMark;
    String keyword;
    BusinessListAdapter businessAdapter;
    private SearchListAdapter historyAdapter;
    List<SearchList> savedHistory;
    List<BusinessItem> businessItems = new ArrayList<>();
    List<SearchList> historyItems = new ArrayList<>();
    int page = 1;
    boolean loading = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initData() {
        super.initData();
        db = KJDB.create();
        businessAdapter = new BusinessListAdapter(lvResult, businessItems);
        lvResult.setAdapter(businessAdapter);
        View view = getLayoutInflater().inflate(R.layout.clean_search, null);
        historyAdapter = new SearchListAdapter(lvSearch, historyItems);
        // The footer is added before setAdapter, because older Android versions throw
        // IllegalStateException when addFooterView is called after an adapter is set.
        lvSearch.addFooterView(view);
        lvSearch.setAdapter(historyAdapter);
        // The clear-history link sits in the footer and uses this activity as its listener, and
        // the tv_clean case in widgetClick handles it.
        ViewFinder.find(view, R.id.tv_clean).setOnClickListener(this);
        savedHistory = db.findAll(SearchList.class);
        // When saved history exists, the history panel is shown and the empty hint hidden;
        // otherwise the panel is hidden.
        if (savedHistory.size() > 0) {
            linSearch.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            historyItems.addAll(savedHistory);
            historyAdapter.notifyDataSetChanged();
        } else {
            linSearch.setVisibility(View.GONE);
        }
    }

    final void search() {
        loadPage(true);
    }

    void loadPage(boolean isSearch) {
        Map<String, String> params = new HashMap<>();
        // keyword holds the text taken at the last search tap, not the live edit text, so footer
        // loads keep paging through the earlier query even if the box has changed.
        params.put("keyword", keyword);
        params.put("page", page + "");
        // isSearch is passed to the callback as it is; search always passes true.
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.SEARCH_STORES_PATH), new SearchListCallback(
                this, isSearch), params);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        lvSearch.setOnItemClickListener(new SearchHistoryClickListener(this));
        lvResult.setOnItemClickListener(new SearchResultClickListener(this));
        // Only the footer load stays on, so the list can page forward but not be pulled down.
        pullToRefresh.setPullRefreshEnable(false);
        pullToRefresh.setOnFooterLoadListener(this);
        editKeyword.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.image_clean:
                editKeyword.setText("");
                break;
            case R.id.tv_search:
                keyword = editKeyword.getText().toString();
                if (!StringUtils.isEmpty(keyword)) {
                    // 添加历史记录
                    savedHistory = db.findAll(SearchList.class);
                    if (savedHistory.size() > 0) { // 历史记录存在关键词，则删除重复的
                        // Single quotes are doubled so the keyword stays one SQL string literal:
                        // it's becomes 'it''s'. Removing the matching rows before saving keeps a
                        // single entry per keyword.
                        db.deleteByWhere(SearchList.class, "kewwords = '" + keyword.replace("'", "''") + "'");
                    }
                    SearchList sl = new SearchList();
                    sl.setKewwords(keyword);
                    db.save(sl);
                    // Old results are cleared and the page is reset to 1 before the new query. The
                    // search button is made unclickable so a repeat tap cannot start a second
                    // request.
                    businessItems.clear();
                    page = 1;
                    tvSearch.setClickable(false);
                    search();
                } else {
                    ViewInject.toast("请输入关键词");
                }
                break;
            case R.id.tv_clean:
                db.deleteByWhere(SearchList.class, "");
                // Only the views change here: the history panel is hidden and the empty hint
                // shown.
                linSearch.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page moves on and search reuses the stored keyword, so the footer asks for page 2 of
        // the same query after the first page.
        loading = true;
        page++;
        search();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
