/*
 * Shows the user's bound bank cards in MyBankAct. A non-empty result replaces bankList, refreshes
 * the adapter and shows the list and the add-bank layout. An empty result shows the no-bank layout
 * and hides the other two. onStart shows no loading dialog, yet every other outcome dismisses one.
 */
package com.personal;

import android.view.View;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import model.BaseListModel;
import model.MyBank;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class  MyBankListCallback extends OkHttpClientManager.ResultCallback<BaseListModel<MyBank>> {

    final MyBankAct activity;

    MyBankListCallback(MyBankAct act){activity=act;}

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<MyBank> response) {
        activity.dismissLoadingDialog();
        if(response.getItems().size()>0){
            // bankList is cleared only when new items arrive; the empty branch hides the list view
            // but leaves the old entries in bankList.
            activity.bankList.clear();
            activity.noBankLayout.setVisibility(View.GONE);
            activity.bankListView.setVisibility(View.VISIBLE);
            activity.bankList.addAll(response.getItems());
            activity.bankAdapter.notifyDataSetChanged();
            activity.addBankLayout.setVisibility(View.VISIBLE);
        }
        else {
            activity.noBankLayout.setVisibility(View.VISIBLE);
            activity.bankListView.setVisibility(View.GONE);
            activity.addBankLayout.setVisibility(View.GONE);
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
