/*
 * Handles the store list response for BusinessFragment. It stops the refresh spinners, then
 * replaces, extends or empties fragment.items depending on the page content and loadingMore, and
 * toggles the no-data views and load-more. The fragment sets loadingMore before a footer request,
 * and this callback clears it once a page arrives.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.ixnoza.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import model.BaseListModel;
import model.BusinessItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

class BusinessListCallback extends OkHttpClientManager.ResultCallback {
    final BusinessFragment fragment;

    BusinessListCallback(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        handleResponse((String) response);
    }

    @Override
    public void onStart() {
        // Footer loads show their own progress, so the dialog appears only for first-page
        // requests.
        if (!fragment.loadingMore) {
            fragment.showLoadingDialog("请求中...");
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        // Each outcome ends both spinners and the dialog, like the success and server-error paths.
        fragment.listRefresh.onFooterLoadFinish();
        fragment.listRefresh.onHeaderRefreshFinish();
        fragment.noDataRefresh.onHeaderRefreshFinish();
        fragment.dismissLoadingDialog();
        Toast.makeText(fragment.activity, R.string.netError, Toast.LENGTH_SHORT).show();
    }

    public void handleResponse(String response) {
        fragment.listRefresh.onFooterLoadFinish();
        fragment.listRefresh.onHeaderRefreshFinish();
        fragment.noDataRefresh.onHeaderRefreshFinish();
        fragment.dismissLoadingDialog();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            KJLoger.debug("商家列表返回:" + response);
            // A body without an items key counts as no data.
            if (jsonObject.has("items")) {
                // The TypeToken subclass keeps the generic type, so Gson builds BusinessItem
                // objects rather than maps.
                BaseListModel<BusinessItem> businessModel = new Gson().fromJson(response, new BusinessListTypeToken(this).getType());

                if (businessModel.items != null && businessModel.items.size() != 0) {
                    fragment.noDataRefresh.setVisibility(View.GONE);
                    // A page with fewer than 10 entries is taken as the last: 7 rows turn
                    // load-more off, while 10 keep it on for the next pull.
                    if (businessModel.items.size() < 10) {
                        fragment.listRefresh.setLoadMoreEnable(false);
                    } else {
                        fragment.listRefresh.setLoadMoreEnable(true);
                    }
                    // Footer load: append to the list already shown.
                    if (fragment.loadingMore) {
                        fragment.loadingMore = false;
                        fragment.items.addAll(businessModel.items);
                    } else {
                        if (fragment.items != null && fragment.items.size() != 0) {
                            fragment.items.clear();
                        }
                        // After this, fragment.items is the parsed list itself, and that list is
                        // what the adapter receives below.
                        fragment.items = businessModel.items;
                        if (fragment.noDataText.getVisibility() == View.VISIBLE) {
                            fragment.noDataText.setVisibility(View.GONE);
                        }

                    }
                    fragment.businessAdapter.refresh(fragment.items);
                } else if (fragment.loadingMore) {
                    // An empty next page is the end of the list.
                    fragment.loadingMore = false;
                    fragment.listRefresh.setLoadMoreEnable(false);
                } else {
                    // A first page with no rows shows the no-data view and empties the list.
                    fragment.noDataRefresh.setVisibility(View.VISIBLE);
                    fragment.noDataText.setVisibility(View.VISIBLE);
                    fragment.noDataRefresh.setLoadMoreEnable(false);
                    fragment.items.clear();
                    fragment.businessAdapter.refresh(fragment.items);
                }
            } else {
                // With no items key, a paging request ends paging with a message; otherwise the
                // list is emptied and the no-data text is shown.
                if (fragment.loadingMore) {
                    fragment.loadingMore = false;
                    fragment.listRefresh.setLoadMoreEnable(false);
                    Toast.makeText(fragment.activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    fragment.items.clear();
                    fragment.businessAdapter.refresh(fragment.items);
                    fragment.noDataText.setVisibility(View.VISIBLE);
                }

            }


        } catch (JSONException e1) {
            // Malformed JSON lands here. loadingMore is reset so that the next request is treated
            // as a first page.
            e1.printStackTrace();
            fragment.loadingMore = false;
            Toast.makeText(fragment.activity, R.string.netError, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onServerError(String error) {
        fragment.listRefresh.onFooterLoadFinish();
        fragment.listRefresh.onHeaderRefreshFinish();
        fragment.noDataRefresh.onHeaderRefreshFinish();
        fragment.dismissLoadingDialog();
        // Empty server messages are not shown.
        if (!StringUtils.isEmpty(error)) {
            Toast.makeText(fragment.activity, error, Toast.LENGTH_SHORT).show();
        }
    }
}
