/*
 * Appends pages of activity entries to FindAct's list and switches load-more on or off. The
 * success, network error and server error paths each end both refresh indicators and dismiss the
 * loading dialog opened by onStart. Items are only ever added here, never cleared, so each result
 * is added to whatever activities already holds.
 */
package com.ixnoza;

import com.squareup.okhttp.Request;

import model.ActivityItem;
import model.BaseListModel;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

import app.http.OkHttpClientManager;

class FindListCallback extends OkHttpClientManager.ResultCallback<BaseListModel<ActivityItem>> {

    final FindAct activity;

    FindListCallback(FindAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        // The indicators are finished on failure too, so the pull gesture is released even when no
        // data arrives.
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<ActivityItem> result) {
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        activity.dismissLoadingDialog();
        // An empty page skips the adapter refresh but still reaches the size check below, which
        // then turns load-more off.
        if (result.getItems().size() > 0) {
            activity.activities.addAll(result.getItems());
            activity.adapter.notifyDataSetChanged();
        }
        // Fewer than 10 items counts as the last page and turns load-more off, e.g. 7 items. A
        // full page turns it back on only when refreshView.isLoadMoreEnable() is false.
        if (result.items.size() < 10) {
            activity.refreshView.setLoadMoreEnable(false);
        } else if (!activity.refreshView.isLoadMoreEnable()) {
            activity.refreshView.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onServerError(String errorMsg) {
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(errorMsg))
            ViewInject.toast(errorMsg);
    }

}
