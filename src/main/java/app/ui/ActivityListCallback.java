/*
 * Handles the paged activity-list response for FindFragment and appends each page's items to the
 * fragment's list and adapter. The callback reads and writes the fragment's shared fields
 * directly: firstLoad, refreshView, activities and adapter. Every failure or success path first
 * finishes both pull-to-refresh states and dismisses the loading dialog, so a pull never stays
 * spinning.
 */
package app.ui;

import android.widget.Toast;

import app.http.OkHttpClientManager;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.ActivityItem;
import model.BaseListModel;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class ActivityListCallback extends OkHttpClientManager.ResultCallback<BaseListModel<ActivityItem>> {

    final FindFragment fragment;

    ActivityListCallback(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Only the first request shows the dialog. Clearing firstLoad here means later header
        // refreshes and footer loads run without it.
        if (fragment.firstLoad) {
            fragment.firstLoad = false;
            fragment.showLoadingDialog("请求中...");
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        // Both header and footer states are finished because the callback cannot tell which
        // gesture started the request.
        fragment.refreshView.onHeaderRefreshFinish();
        fragment.refreshView.onFooterLoadFinish();
        fragment.dismissLoadingDialog();
        ViewInject.toast(fragment.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<ActivityItem> response) {
        fragment.refreshView.onHeaderRefreshFinish();
        fragment.refreshView.onFooterLoadFinish();
        fragment.dismissLoadingDialog();

        if (response.getItems().size() > 0) {
            fragment.activities.addAll(response.getItems());
            fragment.adapter.notifyDataSetChanged();
        }
        // A page shorter than 10 items is taken as the last one. For example, 7 items disables
        // load-more, while 10 or more turns it back on if it was off.
        if (response.items.size() < 10)
            fragment.refreshView.setLoadMoreEnable(false);
        else if (!fragment.refreshView.isLoadMoreEnable())
            fragment.refreshView.setLoadMoreEnable(true);
    }

    @Override
    public void onServerError(String msg) {
        fragment.refreshView.onHeaderRefreshFinish();
        fragment.refreshView.onFooterLoadFinish();
        fragment.dismissLoadingDialog();
        // An empty server message is dropped without a toast.
        if (!StringUtils.isEmpty(msg))
            Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT)
                    .show();
    }
}
