/*
 * Shows a paged list of activities with pull-to-refresh. The adapter wraps the shared activities
 * list, and paging starts at 1. Pulling up requests the next page, while pulling down resets to
 * page 1 after clearing the list. Each request posts the current page in a signed call answered by
 * FindListCallback.
 */
package com.ixnoza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import base.BaseFragActivity;

import adapter.ActivityListAdapter;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ActivityItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class FindAct extends BaseFragActivity implements
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	@BindView(id = R.id.tv_topTitle)
	private TextView titleText;

	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;

	@BindView(id = R.id.act_listview)
	private ListView listView;
	@BindView(id = R.id.mAbPullToRefreshView)
	AbPullToRefreshView refreshView;

	ActivityListAdapter adapter;
	private int page = 1;
	/**
	 * The adapter is built over this same list, so changes to it show in the view once the adapter
	 * is notified.
	 */
	List<ActivityItem> activities = new ArrayList<ActivityItem>();
	private String uid;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_find);
	}

	@Override
	public void initData() {
		super.initData();
		// Set up in initData so the adapter exists before initWidget starts the first load.
		adapter = new ActivityListAdapter(aty, activities);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		uid = PreferenceHelper.readString(aty, "userInfo", "uid");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText("发现");
		backLayout.setVisibility(View.VISIBLE);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		loadActivities();
		// Item clicks go to FindItemClickListener, which receives this activity.
		listView.setOnItemClickListener(new FindItemClickListener(this));
	}

	private void loadActivities() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		OkHttpClientManager.postSigned(
				AppConfig.buildApiUrl(AppConfig.ACTIVITY_LIST_PATH),
				new FindListCallback(this), params);
	}

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Incremented before the request, so after pages 1 and 2 a pull-up asks for page 3.
		page++;
		loadActivities();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		// Collected items are cleared (and the list told) before page 1 is requested again, so the
		// reload does not duplicate entries.
		activities.clear();
		adapter.notifyDataSetChanged();
		loadActivities();
	}

}
