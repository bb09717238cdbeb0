/*
 * Applies a page of business search results to SearchAct's views. Every outcome stops the pull
 * refresh, closes the loading dialog and makes tvSearch clickable again. A success also hides
 * linSearch and then either appends the items to businessItems or, on page 1 with no items, shows
 * the no-result text.
 */
package com.ixnoza;

import android.view.View;

import app.http.OkHttpClientManager;

import model.BaseListModel;
import model.BusinessItem;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class SearchListCallback extends
		OkHttpClientManager.ResultCallback<BaseListModel<BusinessItem>> {

	final SearchAct searchActivity;

	final boolean isSearch;

	/**
	 * isSearch is fixed for each request. The dialog appears only for such a request, and only
	 * while the activity's loading flag is clear.
	 */
	SearchListCallback(SearchAct searchact, boolean isSearch) {
		this.searchActivity = searchact;
		this.isSearch = isSearch;
	}

	@Override
	public void onStart() {
		if (!searchActivity.loading && isSearch) {
			searchActivity.showLoadingDialog("加载中...");
		}
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
		searchActivity.pullToRefresh.stopRefresh();
		searchActivity.dismissLoadingDialog();
		// tvSearch is made clickable again on every outcome, so a failed search does not leave it
		// disabled.
		searchActivity.tvSearch.setClickable(true);
		ViewInject.toast(searchActivity.getResources().getString(R.string.netError));
	}

	@Override
	public void onSuccess(
			BaseListModel<BusinessItem> list) {
		searchActivity.pullToRefresh.stopRefresh();
		searchActivity.dismissLoadingDialog();
		searchActivity.tvSearch.setClickable(true);
		searchActivity.linSearch.setVisibility(View.GONE);
		// Assumes list.items is non-null.
		if (list.items.size() > 0) {
			searchActivity.linMark.setVisibility(View.VISIBLE);
			searchActivity.lvResult.setVisibility(View.VISIBLE);
			searchActivity.tvNoData.setVisibility(View.GONE);
			searchActivity.tvNoResult.setVisibility(View.GONE);
			// Items are appended to businessItems rather than replacing it, and the adapter is
			// told its data changed.
			searchActivity.businessItems.addAll(list.items);
			searchActivity.businessAdapter.notifyDataSetChanged();
			// Under 10 items ends paging: 4 items turns load-more off, while 10 turns it back on
			// if it was off.
			if (list.items.size() < 10) {
				searchActivity.pullToRefresh.setLoadMoreEnable(false);
			} else if (!searchActivity.pullToRefresh.isLoadMoreEnabled()) {
				searchActivity.pullToRefresh.setLoadMoreEnable(true);
			}
		} else if (searchActivity.page == 1) {
			// An empty first page hides the marker and results and shows the no-result text. An
			// empty later page keeps the results shown.
			searchActivity.linMark.setVisibility(View.GONE);
			searchActivity.lvResult.setVisibility(View.GONE);
			searchActivity.tvNoData.setVisibility(View.GONE);
			searchActivity.tvNoResult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onServerError(String error_msg) {
		searchActivity.dismissLoadingDialog();
		searchActivity.pullToRefresh.stopRefresh();
		searchActivity.tvSearch.setClickable(true);
		if (!StringUtils.isEmpty(error_msg)) {
			ViewInject.toast(error_msg);
		}
	}

}
