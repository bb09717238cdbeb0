/*
 * Loads the VIP card list for MemberCenter. A null result, or a null or empty item list, shows
 * noDataText; otherwise the card layout and divider are shown and setupCardPager builds the pager.
 * The loading dialog shown at start is closed on every outcome.
 */
package com.personal;

import android.view.View;

import app.common.Logger;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;

import model.BaseListModel;
import model.VipItem;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class VipListCallback extends ResultCallback<BaseListModel<VipItem>> {
    final MemberCenter activity;

    VipListCallback(MemberCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<VipItem> result) {
        activity.dismissLoadingDialog();
        // Logged before the null check, so a null result appears in the log as the text "null".
        Logger.debug("TAG", "会员中心返回：" + result);

        if (result == null) {
            activity.noDataText.setVisibility(View.VISIBLE);
            return;
        }

        // Assigned before the emptiness check, so vipItems may be empty or null when noDataText is
        // shown. MemberPageChangeListener indexes this field by page position.
        activity.vipItems = result.getItems();
        if (activity.vipItems == null || activity.vipItems.size() == 0) {
            activity.noDataText.setVisibility(View.VISIBLE);
            return;
        }

        activity.cardLayout.setVisibility(View.VISIBLE);
        activity.lineView.setVisibility(View.VISIBLE);

        activity.setupCardPager();
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
