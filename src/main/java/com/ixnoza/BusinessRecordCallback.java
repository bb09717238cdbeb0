/*
 * Loads one page of business records into BusinessRecordAct's list. onStart shows a loading
 * dialog, onSuccess replaces the adapter contents for page 1 or appends them for later pages, and
 * onFinish closes the dialog and both refresh indicators on every outcome. Each callback is tied
 * to one page number, so each request needs its own instance.
 */
package com.ixnoza;

import android.widget.Toast;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;
import model.BaseListModel;
import model.BusRecordItem;

import org.kymjs.kjframe.utils.StringUtils;

class BusinessRecordCallback extends OkHttpClientManager.ResultCallback<BaseListModel<BusRecordItem>> {
    /**
     * 请求的页面
     */
    final int page;
    final BusinessRecordAct activity;

    BusinessRecordCallback(BusinessRecordAct activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        Toast.makeText(MainActivity.instance, R.string.netError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseListModel<BusRecordItem> result) {
        // An empty result leaves both activity.page and the list untouched, so page only advances
        // when records arrive.
        if (result.count > 0) {
            activity.page = page;
            if (page > 1)//上拉加载更多
            {
                activity.recordAdapter.addItems(result.items);
            } else
            {
                activity.recordAdapter.refresh(result.items);
            }
        }
    }

    @Override
    public void onServerError(String errorMsg) {
        if (!StringUtils.isEmpty(errorMsg)) {
            Toast.makeText(MainActivity.instance, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {
        activity.dismissLoadingDialog();
        activity.refreshView.onFooterLoadFinish();
        activity.refreshView.onHeaderRefreshFinish();
    }
}
