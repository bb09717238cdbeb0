/*
 * Applies paged earnings responses for one business to BusinessEarningsActivity, writing straight
 * into its refresh view, dialog, page counter, isLoadingMore flag, items, adapter and no-data
 * text. That isLoadingMore flag picks between replacing the list on a refresh and appending a
 * load-more page.
 */
package com.ixnoza.earn;

import android.view.View;
import android.widget.Toast;

import com.ixnoza.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;
import model.BaseListModel;
import model.BusinessEarningsItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

class BusinessEarningsCallback extends
                               OkHttpClientManager.ResultCallback {
  final BusinessEarningsActivity activity;

  BusinessEarningsCallback(BusinessEarningsActivity activity) {
    this.activity = activity;
  }

  public void onError(Request request, Exception exception) {
    activity.refreshView.stopRefresh();
    activity.refreshView.stopLoadMore();
    activity.dismissLoadingDialog();
    // A failed next page is not counted, so the next load-more asks for it again.
    if (activity.isLoadingMore) {
      activity.isLoadingMore = false;
      activity.page--;
    }
    Toast.makeText(activity, R.string.netError, Toast.LENGTH_SHORT).show();
  }

  public void onServerError(String message) {
    activity.refreshView.stopRefresh();
    activity.refreshView.stopLoadMore();
    activity.dismissLoadingDialog();
    if (activity.isLoadingMore) {
      activity.isLoadingMore = false;
      activity.page--;
    }
    if (!StringUtils.isEmpty(message))
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }

  public void onStart() {
    activity.showLoadingDialog("请求中...");
  }

  /**
   * The body arrives as an Object and is cast to String, so any other type throws
   * ClassCastException.
   */
  public void onSuccess(Object response) {
    showBusinessEarnings((String) response);
  }

  public void showBusinessEarnings(String response) {
    activity.refreshView.stopRefresh();
    activity.refreshView.stopLoadMore();
    activity.dismissLoadingDialog();
    try {
      JSONObject jsonObject = new JSONObject(response);
      KJLoger.debug("商家收益列表返回:" + response);
      // The header total is set only on a refresh, so appended pages keep the first page's total.
      if (!activity.isLoadingMore)
        activity.totalEarningText.setText(jsonObject.getString("total_earning_money"));
      if (jsonObject.has("items")) {
        // The TypeToken subclass keeps the generic item type, so Gson fills items with
        // BusinessEarningsItem objects, not maps.
        BaseListModel<BusinessEarningsItem> listModel = new Gson().fromJson(response, new BusinessEarningsTypeToken(this).getType());
        if ((listModel.items != null) && (listModel.items.size() != 0)) {
          // a page with fewer than 10 items is the last one
          if (listModel.items.size() < 10)
            activity.refreshView.setLoadMoreEnable(false);
          else
            activity.refreshView.setLoadMoreEnable(true);
          // Example: a refresh returning 10 items keeps load-more on; a next page with 4 items is
          // appended, giving 14 rows, and turns it off.
          if (activity.isLoadingMore) {
            activity.isLoadingMore = false;
            activity.items.addAll(listModel.items);
          } else {
            // The old list is emptied, then the field points at the list Gson built, so later
            // pages append to that one.
            if ((activity.items != null) && (activity.items.size() != 0))
              activity.items.clear();
            activity.items = listModel.items;
            if (activity.noDataText.getVisibility() == View.VISIBLE)
              activity.noDataText.setVisibility(View.GONE);
          }
          activity.adapter.refresh(activity.items);
        } else if (!activity.isLoadingMore) {
          activity.noDataText.setVisibility(View.VISIBLE);
          activity.items.clear();
          activity.adapter.refresh(activity.items);
        } else {
          // An empty items array while loading more ends paging, like a missing one.
          activity.isLoadingMore = false;
          activity.refreshView.setLoadMoreEnable(false);
        }
      } else if (activity.isLoadingMore) {
        // A missing items key on a load-more also tells the user there is no more data.
        activity.isLoadingMore = false;
        activity.refreshView.setLoadMoreEnable(false);
        Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
      } else {
        // A refresh with no items key empties the list and shows the no-data text.
        activity.items.clear();
        activity.adapter.refresh(activity.items);
        activity.noDataText.setVisibility(View.VISIBLE);
      }
    }catch (JSONException e){
      // A JSONException, from the body or a missing total_earning_money, is only printed; nothing
      // after the failing call is applied.
      e.printStackTrace();
    }
  }
}
