/*
 * Applies bill-list responses to a BillFragment by writing to its fields. Each outcome finishes
 * both pull indicators and dismisses the loading dialog. On success it marks the fragment loaded,
 * clears the list on a refresh or appends on a footer load, and switches between the list and the
 * empty view. Both failure paths undo a footer load's page increment.
 */
package app.ui;

import android.view.View;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;
import model.BaseListModel;
import model.BillItem;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class BillListCallback extends OkHttpClientManager.ResultCallback<BaseListModel<BillItem>> {
    final BillFragment host;
    BillListCallback(BillFragment billFragment) {
        host = billFragment;
    }

    @Override
    public void onStart() {
        // loading is cleared on first use, so the dialog appears only for the request started by
        // loadData.
        if (host.loading) {
            host.loading = false;
            host.showLoadingDialog("请求中...");
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        host.refreshView.onHeaderRefreshFinish();
        host.refreshView.onFooterLoadFinish();
        host.dismissLoadingDialog();
        // A failed footer load is not counted, so the next one asks for that page again.
        if (!host.isRefresh) {
            host.page--;
        }
        ViewInject.toast(host.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<BillItem> response) {
        host.dismissLoadingDialog();
        host.refreshView.onHeaderRefreshFinish();
        host.refreshView.onFooterLoadFinish();
        host.hasLoaded = true;
        if (host.isRefresh) {
            // Page 1 replaces the old contents.
            host.bills.clear();
            host.adapter.notifyDataSetChanged();
        }
        // An empty page 1 shows the no-data layout. An empty later page keeps the list as it is,
        // shows a toast, and leaves page at the number that was just requested.
        if (response.items.size() > 0) {
            host.listView.setVisibility(View.VISIBLE);
            host.noDataLayout.setVisibility(View.GONE);
            // Items are appended; on page 1 the list was cleared just above.
            host.bills.addAll(response.items);
            host.adapter.notifyDataSetChanged();
        } else {
            if (host.isRefresh) {//如果是下啦刷新
                host.listView.setVisibility(View.GONE);
                host.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                ViewInject.toast("没有更多数据了");
            }
        }
    }

    @Override
    public void onServerError(String errorMessage) {
        host.refreshView.onHeaderRefreshFinish();
        host.refreshView.onFooterLoadFinish();
        host.dismissLoadingDialog();
        if (!host.isRefresh) {
            host.page--;
        }
        // A server error shows a toast only when it has a message, whereas a network error always
        // shows the fixed netError string.
        if (!StringUtils.isEmpty(errorMessage)) {
            ViewInject.toast(errorMessage);
        }
    }
}
