/*
 * Applies each yield-account response to IncomeDetailAct. Every outcome ends both refresh
 * indicators and dismisses the loading dialog, which onStart shows only for a first-page request.
 * On success it fills the header figures and explain URL, then replaces or extends the row list
 * depending on firstPage. On either kind of failure, a next-page request steps pageNo back.
 * Load-more stays enabled only while a page returns at least 10 rows.
 */
package com.personal.member;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.common.AppUtil;
import app.http.OkHttpClientManager;

import model.YieldInfo;

import org.kymjs.kjframe.ui.ViewInject;

class IncomeDetailCallback extends OkHttpClientManager.ResultCallback<YieldInfo>{

    final IncomeDetailAct activity;

    IncomeDetailCallback(IncomeDetailAct act){activity=act;}

    @Override
    public void onStart() {
        if (activity.firstPage) {
            activity.showLoadingDialog("请求中...");
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        // Both finish calls run whichever gesture started the load, so neither indicator is left
        // spinning.
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        activity.dismissLoadingDialog();
        // A failed next page is not counted, so the next load-more asks for it again.
        if (!activity.firstPage) {
            activity.pageNo--;
        }
        ViewInject.toast(activity.getString(R.string.netError));
    }

    @Override
    public void onSuccess(YieldInfo response) {
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        activity.dismissLoadingDialog();
        activity.totalIncomeView.setText(AppUtil.formatDecimal(response.items.total_yield_money));
        activity.totalMoneyView.setText(AppUtil.formatDecimal(response.items.total_money));
        activity.corpusView.setText(AppUtil.formatDecimal(response.items.yield_corpus));
        activity.rateView.setText(AppUtil.formatDecimal(response.items.yield_rete));
        activity.explainUrl = response.items.yield_explain_url;
        if (activity.firstPage) {
            if (activity.yieldList != null && activity.yieldList.size() != 0) {
                activity.yieldList.clear();
            }
            // The activity's yieldList field then points at the response's own list, and later
            // pages are appended to that same list.
            activity.yieldList = response.items.yield_list;
            activity.adapter.refresh(activity.yieldList);
        } else {
            activity.yieldList.addAll(response.items.yield_list);
            activity.adapter.refresh(activity.yieldList);
        }
        // A page with fewer than 10 rows is treated as the last one: 7 rows turns load-more off,
        // while 10 rows keeps it on.
        if (response.items.yield_list.size() < 10) {
            activity.refreshView.setLoadMoreEnable(false);
        } else {
            // Load-more is switched back on only when isLoadMoreEnable() returns false.
            if (!activity.refreshView.isLoadMoreEnable()) {
                activity.refreshView.setLoadMoreEnable(true);
            }
        }
    }

    @Override
    public void onServerError(String errMsg) {
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        activity.dismissLoadingDialog();
        if (!activity.firstPage) {
            activity.pageNo--;
        }
        ViewInject.toast(errMsg);
    }

}
