/*
 * Lists a business's recharge records page by page. setRootView takes the business id from the
 * "id" extra, and initWidget sets up the list adapter and pull listeners, then requests page 1.
 * Each loadRecords call posts a signed request and gives its page number to
 * BusinessRecordCallback, which receives the answer for that page. RecordAdapter starts without
 * data and grows through addItems.
 */
package com.ixnoza;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import base.BaseFragActivity;

import component.ViewFinder;

import app.http.OkHttpClientManager;
import app.common.AppConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import model.BusRecordItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BusinessRecordAct extends BaseFragActivity {

	@BindView(id = R.id.listview)
	private ListView listView;

	@BindView(id = R.id.mAbPullToRefreshView)
	AbPullToRefreshView refreshView;

	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;

	RecordAdapter recordAdapter;
	private String businessId;

	int page;

	@Override
	public void setRootView() {
		setContentView(R.layout.business_record_act);
		// Read here, before initWidget issues the first request that sends it.
		businessId = getIntent().getStringExtra("id");
	}

	@Override
	public void initWidget() {
		backLayout.setVisibility(View.VISIBLE);
		TextView titleText = ViewFinder.findTextView(this, R.id.tv_topTitle);
		titleText.setText("充值记录");
		listView.setAdapter(recordAdapter = new RecordAdapter(listView));
		refreshView
				.setOnHeaderRefreshListener(new RecordHeaderRefreshListener(
						this));
		refreshView.setOnFooterLoadListener(new RecordFooterLoadListener(this));
		loadRecords(1);
	}

	void loadRecords(int pageNum) {
		Map params = new HashMap();
		params.put("business_id", businessId);
		params.put("page", "" + pageNum);

		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(
				AppConfig.BUSINESS_BILL_LIST_PATH), new BusinessRecordCallback(
				this, pageNum), params);

	}

	class RecordAdapter extends KJAdapter {

		public RecordAdapter(AbsListView view) {
			// Starts with a null data list; addItems handles that first case.
			super(view, null, R.layout.business_record_item);
		}

		@Override
		public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
			fillItem(holder, (BusRecordItem) item, isScrolling);
		}

		public void fillItem(AdapterHolder holder, BusRecordItem item,
				boolean isScrolling) {
			holder.setText(R.id.name, item.name);
			holder.setText(R.id.time, item.add_time);
			// The money string is parsed as a double and shown with two decimals, e.g. "12.5"
			// becomes "+ 12.50"; a non-numeric value throws NumberFormatException.
			holder.setText(R.id.money, String.format("+ %.2f", Double.valueOf(item.money)));
		}

		public void addItems(Collection<BusRecordItem> objects) {
			// With no list yet, refresh installs the collection; later pages are appended to the
			// existing list and the view is told to redraw.
			if (mDatas == null) {
				refresh(objects);
			} else {
				mDatas.addAll(objects);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Overrides onClick directly and handles only the back layout.
		switch (view.getId()) {

		case R.id.layout_back:
			this.onBackPressed();
			break;
		}
	}

}
