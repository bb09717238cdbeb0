/*
 * Receives the VIP business list for MemberBusAct, showing a loading dialog while the request runs
 * and dismissing it on every outcome. On success it appends the items to busList, shows either the
 * list or the empty text depending on whether any items came back, and sets a new BusAdapter on
 * the list. Network errors show the netError string, and server errors are toasted as received.
 */
package com.personal.member;

import android.view.View;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import model.BaseListModel;
import model.VipBusInfo;

import org.kymjs.kjframe.ui.ViewInject;

class MemberBusCallback extends OkHttpClientManager.ResultCallback<BaseListModel<VipBusInfo>>{

    final MemberBusAct activity;

    MemberBusCallback(MemberBusAct act){activity=act;}

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<VipBusInfo> response) {
        activity.dismissLoadingDialog();
        activity.busList.addAll(response.items);
        if (response.items.size() > 0) {
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        }
        // The adapter is set only here, after the data is in busList, so the list has no adapter
        // until the first successful response.
        activity.listView.setAdapter(activity.new BusAdapter());
    }

    @Override
    public void onServerError(String errMsg) {
        activity.dismissLoadingDialog();
        ViewInject.toast(errMsg);
    }

}
