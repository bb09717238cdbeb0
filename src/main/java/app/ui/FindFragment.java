/*
 * Shows a paged list of activities with pull-to-refresh. loadActivities posts the current page
 * number, and ActivityListCallback appends the returned items to activities and updates the
 * adapter and the load-more state. Tapping a row goes through ActivityClickListener. A header pull
 * clears the list and resets to page 1, while a footer pull asks for the next page. The root view
 * is reused across view recreation, so setup and the first request happen once.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import adapter.ActivityListAdapter;

import app.common.AppConfig;
import app.http.OkHttpClientManager;
import autolistview.AbPullToRefreshView;
import autolistview.AbPullToRefreshView.OnFooterLoadListener;
import autolistview.AbPullToRefreshView.OnHeaderRefreshListener;
import base.BaseSupportFragment;

import com.ixnoza.R;

import component.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ActivityItem;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 *  发现
 */
public class FindFragment extends BaseSupportFragment implements OnFooterLoadListener, OnHeaderRefreshListener {
    //获取当前用户id
    private String userId;
    private View rootView;
    //视图
    private ListView listView;
    AbPullToRefreshView refreshView;

    private int page = 1;
    List<ActivityItem> activities = new ArrayList<>();
    ActivityListAdapter adapter;

    private boolean refreshing = true;
    boolean firstLoad = true;

    /**
     * Fragment创建时被调用，初始化布局
     *
     * @param savedInstanceState 允许 Fragment 从以前终止的状态重新创建, 此状态在 onSaveInstanceState 中提供
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the kept rootView is only detached from its previous parent, since a view
        // may have just one parent.
        if (rootView == null) {
            //套布局
            rootView = inflater.inflate(R.layout.find_fragment, container, false);
            initView(rootView);
            initData();
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initData() {
        //加载数据
        adapter = new ActivityListAdapter(activity, activities);
        // The adapter shares the activities list, so ActivityListCallback changes that list and
        // then calls notifyDataSetChanged.
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // The stored uid is read from the userInfo preferences.
        userId = PreferenceHelper.readString(activity, "userInfo", "uid");
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        listView = (ListView) ViewFinder.find(view, R.id.act_listview);
        refreshView = (AbPullToRefreshView) ViewFinder.find(view, R.id.mAbPullToRefreshView);
    }

    @Override
    public void setListeners() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        //加载活动列表
        loadActivities();

        // Row taps go to ActivityClickListener, which reads activities by click position.
        listView.setOnItemClickListener(new ActivityClickListener(this));
    }

    /**
     * 加载活动列表
     */
    private void loadActivities() {
        Map<String, String> params = new HashMap<>();
        // page is sent as a decimal string; for example, page 3 becomes "3".
        params.put("page", "" + page);
        String url = AppConfig.buildApiUrl(AppConfig.ACTIVITY_LIST_PATH);
        OkHttpClientManager.postSigned(url, new ActivityListCallback(this), params);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        refreshing = false;
        // page is incremented before the request, so the returned items for that page are appended
        // after the rows already shown.
        page++;
        loadActivities();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Page 1 and an emptied list (the list told) mean the results rebuild the list from scratch.
        page = 1;

        refreshing = true;
        // Clearing and notifying before the request empties the view while it loads, so the
        // callback's addAll does not repeat old rows.
        activities.clear();
        adapter.notifyDataSetChanged();
        loadActivities();
    }
}
