/*
 * Applies a page of PlusGoldItem results to PlusGoldAct's list. The activity's loading flag
 * separates a footer load-more, whose items are appended, from a refresh, whose items replace the
 * list. Every outcome stops both pull views, closes the loading dialog and clears the flag, so the
 * next request starts from a known state.
 */
package com.ixnoza;

import android.view.View;

import app.http.OkHttpClientManager;

import model.BaseListModel;
import model.PlusGoldItem;

import org.kymjs.kjframe.ui.ViewInject;

class PlusGoldListCallback extends
		OkHttpClientManager.ResultCallback<BaseListModel<PlusGoldItem>> {

	final PlusGoldAct plusGoldActivity;

	PlusGoldListCallback(PlusGoldAct plusgoldactivity) {
		this.plusGoldActivity = plusgoldactivity;
	}

	@Override
	public void onStart() {
		plusGoldActivity.showLoadingDialog("请求中...");
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
		plusGoldActivity.pullToRefreshView.stopRefresh();
		plusGoldActivity.pullToRefreshView.stopLoadMore();
		plusGoldActivity.pullNoData.stopRefresh();
		plusGoldActivity.dismissLoadingDialog();
		plusGoldActivity.loading = false;
		ViewInject.toast(plusGoldActivity.getString(R.string.netError));
	}

	@Override
	public void onSuccess(final BaseListModel<PlusGoldItem> response) {
		plusGoldActivity.pullToRefreshView.stopRefresh();
		plusGoldActivity.pullToRefreshView.stopLoadMore();
		plusGoldActivity.pullNoData.stopRefresh();
		plusGoldActivity.dismissLoadingDialog();
		// An empty response clears the list and shows the no-data text only on a refresh, and ends
		// a footer load.
		if (response.items == null || response.items.size() == 0) {
			if (!plusGoldActivity.loading) {
				plusGoldActivity.tvNoData.setVisibility(View.VISIBLE);
				plusGoldActivity.pullNoData.setLoadMoreEnable(false);
				plusGoldActivity.items.clear();
				plusGoldActivity.adapter.refresh(plusGoldActivity.items);
			}
			plusGoldActivity.loading = false;
		} else {

			// Fewer than 10 items marks the last page: 7 items turns load-more off, while exactly
			// 10 keeps it on for another request.
			if (response.items.size() < 10) {
				plusGoldActivity.pullToRefreshView
						.setLoadMoreEnable(false);
			} else {
				plusGoldActivity.pullToRefreshView.setLoadMoreEnable(true);
			}
			if (plusGoldActivity.loading) {
				plusGoldActivity.loading = false;
				plusGoldActivity.items.addAll(response.items);
			} else {
				// On refresh the old list is emptied, and the field then points to the response's
				// own list, which the adapter is refreshed with below.
				if (plusGoldActivity.items != null) {
					if (plusGoldActivity.items.size() != 0) {
						plusGoldActivity.items.clear();
					}
				}
				plusGoldActivity.items = response.items;
				// Hides the no-data text that an earlier empty refresh may have shown.
				if (plusGoldActivity.tvNoData.getVisibility() == View.VISIBLE) {
					plusGoldActivity.tvNoData.setVisibility(View.GONE);
				}
			}

			plusGoldActivity.adapter.refresh(plusGoldActivity.items);
		}
	}

	@Override
	public void onServerError(String error_msg) {
		plusGoldActivity.pullToRefreshView.stopRefresh();
		plusGoldActivity.pullToRefreshView.stopLoadMore();
		plusGoldActivity.pullNoData.stopRefresh();

		plusGoldActivity.dismissLoadingDialog();
		// Clearing loading here makes the next pull count as a refresh rather than an append.
		plusGoldActivity.loading = false;
		ViewInject.toast(error_msg);
	}

}
