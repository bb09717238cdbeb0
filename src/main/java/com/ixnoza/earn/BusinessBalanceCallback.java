/*
 * Applies the reply to BusinessBalanceActivity's balance request, writing rows, paging state and
 * the no-data text straight into that activity. Every outcome first ends both refresh indicators
 * and the loading dialog. A success checks for the items key with JSONObject, then has Gson parse
 * the whole string through BusinessBalanceTypeToken into a BaseListModel. No total is read here,
 * because the header balance comes from the launching intent. isLoadingMore picks between
 * appending and replacing the list, and both failure paths clear it and step page back.
 */
package com.ixnoza.earn;

import android.view.View;
import android.widget.Toast;

import com.ixnoza.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import model.BaseListModel;
import model.BusinessBalanceItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.StringUtils;

/** Business balance callback. **/
class BusinessBalanceCallback extends OkHttpClientManager.ResultCallback
{
	/**
	 * Activity whose adapter, list, views and paging fields each method here reads and changes.
	 */
	final BusinessBalanceActivity activity;

	BusinessBalanceCallback(BusinessBalanceActivity _activity) {activity = _activity;}

	@Override public void onSuccess(Object response)
	{
		showBusinessBalance((String) response);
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

	public void showBusinessBalance(String json)
	{
		activity.refreshView.onHeaderRefreshFinish();
		activity.refreshView.onFooterLoadFinish();
		activity.dismissLoadingDialog();

		try
		{
			JSONObject object = new JSONObject(json);

			// A missing key raises no error: the else branch below treats it as no data or as the
			// end of paging.
			if (object.has("items"))
			{
				Gson gson = new Gson();
				BaseListModel<BusinessBalanceItem> model = gson.fromJson(json, new BusinessBalanceTypeToken(this).getType());
				if (model.items == null || model.items.size() == 0)
				{
					// An empty next page leaves the rows already shown untouched and ends paging.
					if (!activity.isLoadingMore)
					{
						activity.noDataText.setVisibility(View.VISIBLE);
						activity.balanceItems.clear();
						activity.adapter.refresh(activity.balanceItems);
					}
					else
					{
						activity.isLoadingMore = false;
						activity.refreshView.setLoadMoreEnable(false);
					}
				}
				else
				{
					// Fewer than 10 rows ends paging: 4 rows disables load-more, while 10 keeps it
					// enabled so a further page is requested.
					if (model.items.size() < 10) activity.refreshView.setLoadMoreEnable(false);
					else activity.refreshView.setLoadMoreEnable(true);

					// A next page is appended to the current rows and the flag is cleared, so the
					// next reply is treated as a first page unless another load-more sets it
					// again.
					if (activity.isLoadingMore)
					{
						activity.isLoadingMore = false;
						activity.balanceItems.addAll(model.items);
					}
					else
					{
						if (activity.balanceItems != null && activity.balanceItems.size() != 0) activity.balanceItems.clear();
						// The parsed list becomes the activity's backing list, and it is this list
						// that later pages append to.
						activity.balanceItems = model.items;
						if (activity.noDataText.getVisibility() == View.VISIBLE) activity.noDataText.setVisibility(View.GONE);
					}
					activity.adapter.refresh(activity.balanceItems);
				}
			}
			else
			{
				if (activity.isLoadingMore)
				{
					activity.isLoadingMore = false;
					activity.refreshView.setLoadMoreEnable(false);
					Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				else
				{
					activity.balanceItems.clear();
					activity.adapter.refresh(activity.balanceItems);
					activity.noDataText.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (JSONException e) {e.printStackTrace();}
	}

	/**
	 * Same cleanup and page step-back as onError; the server's message is shown only when it is
	 * non-empty.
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
