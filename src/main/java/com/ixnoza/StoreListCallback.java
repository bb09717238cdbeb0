/*
 * Loads the store list screen. The loading dialog is shown on start and dismissed on every
 * outcome. The branch count label is set from the response, and returned stores are appended to
 * the list before its adapter is notified.
 */
package com.ixnoza;

import android.view.View;

import model.BaseListModel;
import model.StoreDetail;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

import app.http.OkHttpClientManager;

class StoreListCallback extends OkHttpClientManager.ResultCallback<BaseListModel<StoreDetail>> {
    final StoreAct activity;

    StoreListCallback(StoreAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(com.squareup.okhttp.Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<StoreDetail> response) {
        activity.dismissLoadingDialog();
        activity.descView.setText("还有" + response.count + "家分店");
        // Nothing is appended for an empty response. A response with exactly one store hides the
        // divider line, whatever the list already held.
        if (response.items.size() > 0) {
            activity.stores.addAll(response.items);
            activity.adapter.notifyDataSetChanged();
            if (response.items.size() == 1) {
                activity.lineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onServerError(String error) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(error)) {
            ViewInject.toast(error);
        }
    }
}
