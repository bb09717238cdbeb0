/*
 * The callback for the home list's collected-business request writes straight into the fragment's
 * adapter, list, refresh views and dialog, so it needs the main thread, as Android requires for
 * views. Whether a response replaces or extends the list is decided by fragment.firstLoad, which
 * this callback reads but never changes.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.http.OkHttpClientManager;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.BaseListModel;
import model.UserBusiness;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * Handles one page of the user's collected businesses. A first load (page 1) replaces the list and
 * switches between the list and the empty view; a later page is appended. Every outcome stops the
 * refresh indicators and dismisses the loading dialog first.
 */
class HomeBusinessCallback extends OkHttpClientManager.ResultCallback<BaseListModel<UserBusiness>> {

    final HomeFragment fragment;

    HomeBusinessCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The only loading dialog is the one setListeners shows for the first request.
    }

    @Override
    public void onError(Request request, Exception e) {
        // Stops the indicators before the toast, so a failed request never leaves a spinner
        // running.
        stopRefreshing();
        Toast.makeText(fragment.activity, R.string.netError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(BaseListModel<UserBusiness> response) {
        stopRefreshing();
        if (fragment.firstLoad) {
            fragment.adapter.setBusinesses(response.items);
            // An empty first page shows the empty view in place of the list.
            if (fragment.businesses.size() == 0) {
                fragment.refreshView.setVisibility(View.GONE);
                fragment.emptyRefreshView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyRefreshView.setVisibility(View.GONE);
                fragment.refreshView.setVisibility(View.VISIBLE);
            }
        } else if (response.items != null) {
            // A null later page adds nothing and leaves the list as it was.
            fragment.businesses.addAll(response.items);
            fragment.adapter.notifyDataSetChanged();
        }
        // A page of fewer than 10 items is the last one.
        if (response.items == null || response.items.size() < 10) {
            fragment.refreshView.setLoadMoreEnable(false);
        } else {
            fragment.refreshView.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onServerError(String message) {
        stopRefreshing();
        if (!StringUtils.isEmpty(message)) {
            Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends the pull-down, the load-more and the empty view's pull alike, so it need not know which
     * one started the request.
     */
    private void stopRefreshing() {
        fragment.refreshView.onHeaderRefreshFinish();
        fragment.refreshView.onFooterLoadFinish();
        fragment.emptyRefreshView.onHeaderRefreshFinish();
        fragment.dismissLoadingDialog();
    }
}
