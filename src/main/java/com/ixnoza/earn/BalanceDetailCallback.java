/*
 * Applies the reply to BalanceDetailActivity's balance request by writing straight into that
 * activity's package-visible list, views and paging fields. Every outcome first ends both
 * pull-to-refresh indicators and the loading dialog. A success is parsed twice: once as a
 * JSONObject to read the total and test for the items key, and again with Gson through
 * BalanceListTypeToken into a BaseListModel. The activity's isLoadingMore flag picks between
 * appending a page and replacing the whole list, and both failure paths clear it and undo the page
 * step.
 */
package com.ixnoza.earn;

import android.view.View;
import android.widget.Toast;

import com.ixnoza.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import model.BalanceItem;
import model.BaseListModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.StringUtils;

/** Balance detail callback. **/
class BalanceDetailCallback extends OkHttpClientManager.ResultCallback
{
	/**
	 * Activity whose views, row list and paging fields each method here reads and changes.
	 */
	final BalanceDetailActivity activity;

	BalanceDetailCallback(BalanceDetailActivity _activity) {activity = _activity;}

	@Override public void onSuccess(Object response)
	{
		showBalanceDetails((String) response);
	}

	@Override public void onStart() {activity.showLoadingDialog("请求中...");}

	@Override public void onError(Request request, Exception e)
	{
		activity.refreshView.onHeaderRefreshFinish();
		activity.refreshView.onFooterLoadFinish();
		activity.dismissLoadingDialog();
		// A failed next page is not counted, so the next load-more asks for it again.
		if (activity.isLoadingMore)
		{
			activity.isLoadingMore = false;
			activity.page--;
		}
		Toast.makeText(activity, R.string.netError, Toast.LENGTH_SHORT).show();
	}

	public void showBalanceDetails(String json)
	{
		activity.refreshView.onHeaderRefreshFinish();
		activity.refreshView.onFooterLoadFinish();
		activity.dismissLoadingDialog();

		try
		{
			JSONObject object = new JSONObject(json);

			// The total is set only for a first page or refresh, so appended pages keep the figure
			// shown; getString throws JSONException if the key is absent, which skips every row
			// change below.
			if (!activity.isLoadingMore) activity.totalBalanceText.setText(object.getString("total_balance_money"));

			if (object.has("items"))
			{
				Gson gson = new Gson();
				// Gson rereads the whole string; the type token keeps BalanceItem as the element
				// type of items.
				BaseListModel<BalanceItem> model = gson.fromJson(json, new BalanceListTypeToken(this).getType());
				if (model.items == null || model.items.size() == 0)
				{
					// An empty next page leaves the rows already shown untouched and ends paging.
					if (!activity.isLoadingMore)
					{
						activity.noDataText.setVisibility(View.VISIBLE);
						activity.balanceItems.clear();
						activity.balanceAdapter.refresh(activity.balanceItems);
					}
					else
					{
						activity.isLoadingMore = false;
						activity.refreshView.setLoadMoreEnable(false);
					}
				}
				else
				{
					// Fewer than 10 rows is taken as the last page: 7 rows turns load-more off,
					// exactly 10 leaves it on, and if the next page then comes back empty the
					// branch above turns it off.
					if (model.items.size() < 10) activity.refreshView.setLoadMoreEnable(false);
					else activity.refreshView.setLoadMoreEnable(true);

					if (activity.isLoadingMore)
					{
						activity.isLoadingMore = false;
						activity.balanceItems.addAll(model.items);
					}
					else
					{
						// A first page or refresh drops the old rows and adopts the parsed list as
						// the new backing list, which later pages append to and which the adapter
						// is handed below.
						if (activity.balanceItems != null && activity.balanceItems.size() != 0) activity.balanceItems.clear();
						activity.balanceItems = model.items;
						if (activity.noDataText.getVisibility() == View.VISIBLE) activity.noDataText.setVisibility(View.GONE);
					}
					activity.balanceAdapter.refresh(activity.balanceItems);
				}
			}
			else
			{
				// No items key at all: a load-more ends paging with a notice, while a first page
				// or refresh empties the list and shows the no-data text.
				if (activity.isLoadingMore)
				{
					activity.isLoadingMore = false;
					activity.refreshView.setLoadMoreEnable(false);
					Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				else
				{
					activity.balanceItems.clear();
					activity.balanceAdapter.refresh(activity.balanceItems);
					activity.noDataText.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (JSONException e) {e.printStackTrace();}
	}

	/**
	 * Same cleanup and page step-back as onError, but it shows the server's message, and only when
	 * that message is non-empty.
	 */
	@Override public void onServerError(String message)
	{
		activity.refreshView.onHeaderRefreshFinish();
		activity.refreshView.onFooterLoadFinish();
		activity.dismissLoadingDialog();
		if (activity.isLoadingMore)
		{
			activity.isLoadingMore = false;
			activity.page--;
		}
		if (!StringUtils.isEmpty(message)) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
