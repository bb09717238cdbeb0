/*
 * Fills RechargeAct's recharge list from a list response. On success it empties the current rows,
 * then shows either the new rows or the no-data layout. A network failure shows the netError
 * string, and a server failure shows its message if non-empty. Every outcome except the start
 * dismisses the loading dialog, and this callback never shows that dialog itself.
 */
package com.personal;

import android.view.View;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import model.BaseListModel;
import model.RechargeItem;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class RechargeListCallback extends OkHttpClientManager.ResultCallback<BaseListModel<RechargeItem>>{

    final RechargeAct activity;

    RechargeListCallback(RechargeAct act){activity=act;}

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<RechargeItem> response) {
        activity.dismissLoadingDialog();
        // Every load asks for page 1, so its results replace the old rows. An empty page switches
        // the view to the no-data layout.
        activity.rechargeList.clear();
        // Notifying right after the clear updates the list view even when the empty branch then
        // hides it.
        activity.rechargeAdapter.notifyDataSetChanged();
        if(response.getItems().size()>0){
            activity.rechargeListView.setVisibility(View.VISIBLE);
            activity.noDataLayout.setVisibility(View.GONE);
            activity.rechargeList.addAll(response.items);
            activity.rechargeAdapter.notifyDataSetChanged();
        }else{
            activity.rechargeListView.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onServerError(String errMsg) {
        activity.dismissLoadingDialog();
        if(!StringUtils.isEmpty(errMsg)){
            ViewInject.toast(errMsg);
        }
    }

}
