/*
 * Handles the business detail request. The loading dialog opens when the request starts and is
 * dismissed on every outcome, and failures show a toast. A successful result is stored on the
 * activity and spread across its views. Whether the album is empty decides between the album pager
 * and a single business icon.
 */
package com.ixnoza;

import android.view.View;

import model.BusDetail;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

import app.http.OkHttpClientManager;

class BusinessDetailCallback extends OkHttpClientManager.ResultCallback<BusDetail> {
    final BusinessDetailAct activity;

    BusinessDetailCallback(BusinessDetailAct activity) {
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
    public void onSuccess(BusDetail response) {
        activity.dismissLoadingDialog();
        activity.busDetail = response;
        // stores_count is a numeric string, and parseInt throws if it is anything else. The count
        // includes this store, so "3" shows 2 other stores.
        if (Integer.parseInt(activity.busDetail.stores_count) > 1) {
            activity.checkStoreLayout.setVisibility(View.VISIBLE);
            activity.storeText.setText("查看其它门店(" + (Integer.parseInt(activity.busDetail.stores_count) - 1) + "家)");
        } else {
            activity.checkStoreLayout.setVisibility(View.GONE);
        }
        // The rule and activity texts are only revealed when data exists; when it is absent they
        // keep whatever visibility the layout gave them.
        if (!StringUtils.isEmpty(activity.busDetail.rule_name)) {
            activity.descText.setText(activity.busDetail.rule_name);
            activity.descText.setVisibility(View.VISIBLE);
        }
        if (activity.busDetail.stores_activity.size() > 0) {
            activity.buyDescText.setVisibility(View.VISIBLE);
            activity.buyDescText.setText(activity.busDetail.stores_activity.get(0).title);
        }
        activity.incomeRecordText.setText("充值记录：" + activity.busDetail.recharge_count + "笔");
        activity.addressText.setText(activity.busDetail.address);
        activity.addressDetailText.setText(activity.busDetail.address);
        activity.shopNameText.setText(activity.busDetail.name);
        // An empty album hides the pager and loads the icon with a no-picture placeholder.
        // Otherwise the icon is hidden and the pager receives the album URLs.
        if (activity.busDetail.isAlbumEmpty()) {
            activity.shopAlbum.setVisibility(View.GONE);
            activity.busImage.loadImage(activity.busDetail.b_icon, R.mipmap.find_nopic);
        } else {
            activity.shopAlbum.setVisibility(View.VISIBLE);
            activity.busImage.setVisibility(View.GONE);
            activity.pagerAdapter.setItems(activity.busDetail.album);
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
