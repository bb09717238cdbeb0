/*
 * Shows one type of bill as a paged list that loads lazily. onCreateView builds the view once.
 * loadData then requests page 1, but only when the view exists, the fragment is visible and
 * nothing has loaded yet. Pulling the header reloads page 1, and pulling the footer asks for the
 * next page. Each request goes through loadBills, and BillListCallback applies the result by
 * writing straight to this fragment's page, isRefresh, bills, loading and hasLoaded fields.
 * Tapping a row is handled by BillItemClickListener.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import com.ixnoza.R;
import com.personal.RechargeAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.BillListAdapter;
import app.common.AppConfig;
import app.http.OkHttpClientManager;
import base.LazyFragment;
import model.BillItem;

/**
 * 账单界面
 **/
@SuppressLint("ValidFragment")
public class BillFragment extends LazyFragment implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {
    /** 界面是否已经初始化 */
    private boolean initialized;
    /** 下次请求时是否显示加载框 */
    boolean loading;
    /** 界面是否已加载数据 */
    boolean hasLoaded;
    /** 布局View */
    private View rootView;
    /** 账单ListView */
    ListView listView;
    /** 无数据LinearLayout */
    LinearLayout noDataLayout;
    /** 无账单TextView */
    private TextView noDataText;
    /** 账单Adapter */
    BillListAdapter adapter;
    /** 刷新View */
    AbPullToRefreshView refreshView;
    /** 当前页; a failed footer load steps it back. */
    int page = 1;
    /** 账单列表 */
    List<BillItem> bills = new ArrayList<BillItem>();
    /** 是否刷新 */
    boolean isRefresh = true;
    /** 账单类型 */
    private String operType;
    /**
     * When hasStore is true, requests go to the business bill endpoint and also carry storeId and
     * businessId; otherwise those two are not sent.
     */
    private boolean hasStore;
    private String storeId;
    private String businessId;
    /** 充值按钮 */
    private Button rechargeButton;

    /**
     * operType must not be null, because initListView calls equals on it.
     */
    public BillFragment(String operType, boolean hasStore, String storeId, String businessId){
        this.operType = operType;
        this.hasStore = hasStore;
        this.storeId = storeId;
        this.businessId = businessId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and then reused, so listeners, the adapter and the first
        // loadData run only on first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bill_fragment, container, false);
            listView = (ListView) rootView.findViewById(R.id.bill_lv);
            noDataLayout = (LinearLayout) rootView.findViewById(R.id.lin_nodata);
            noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
            refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mAbPullToRefreshView);
            rechargeButton = (Button) rootView.findViewById(R.id.btn_recharge);
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setOnFooterLoadListener(this);
            rechargeButton.setOnClickListener(this);
            // Must be set before loadData, because its guard checks this flag.
            initialized = true;
            initListView();
            loadData();
        }
        // A reused rootView may still be attached to its previous container; Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /** 初始化账单ListView */
    private void initListView() {
        // Type "2" only changes the empty-state wording.
        if (operType.equals("2")){
            noDataText.setText("不消费 你就看不到我的好");
        }
        // The adapter wraps the same bills list the callback edits, so each notifyDataSetChanged
        // shows those changes.
        adapter = new BillListAdapter(listView, bills);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BillItemClickListener(this));
    }

    /** 加载账单数据 */
    private void loadBills() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("oper_type", operType);
        String url;
        if (hasStore) {// 如果是商家账单
            params.put("store_id", storeId);
            params.put("business_id", businessId);
            url = AppConfig.buildApiUrl(AppConfig.BUSINESS_BILL_LIST_PATH);
        } else {
            url = AppConfig.buildApiUrl(AppConfig.BILL_LIST_PATH);
        }
        // The request carries the page value at call time, so callers must set page and isRefresh
        // before calling.
        OkHttpClientManager.postSigned(url, new BillListCallback(this), params);
    }

    @Override
    protected void loadData() {
        // hasLoaded is set only on success, so a failed first load runs again the next time
        // loadData is called.
        if (initialized && userVisible && !hasLoaded) {
            // Only this path shows the loading dialog; pull gestures leave loading false and rely
            // on the pull indicator.
            loading = true;
            loadBills();
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: with page 2 shown, this requests page 3; if it fails, the callback steps page
        // back to 2.
        isRefresh = false;
        page++;
        loadBills();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        isRefresh = true;
        // The callback clears the list when page 1 arrives, so the page 1 response replaces the
        // old items instead of adding to them, and a failed refresh keeps them.
        loadBills();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(activity, RechargeAct.class));
    }
}
