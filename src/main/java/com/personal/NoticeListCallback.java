/*
 * Handles the response of a notice-list request for NoticeAct. It shows a loading dialog when the
 * request starts and dismisses it on every later outcome. On success it either adds the received
 * notices to the activity's list and refreshes the adapter, or, when the result is empty, swaps
 * the list for the no-data text. Network errors show the app's netError string, and server errors
 * show their message only when it is non-empty.
 */
package com.personal;

import android.view.View;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import model.MsgItem;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class NoticeListCallback extends OkHttpClientManager.ResultCallback<MsgItem>{

    final NoticeAct activity;

    NoticeListCallback(NoticeAct act){activity=act;}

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
    public void onSuccess(MsgItem response) {
        activity.dismissLoadingDialog();
        if(response.getItems().size()>0){
            activity.messageListView.setVisibility(View.VISIBLE);
            activity.noDataText.setVisibility(View.GONE);
            // Items are appended without clearing, so rows already in messageList stay in front of
            // the new ones.
            activity.messageList.addAll(response.getItems());
            activity.noticeAdapter.notifyDataSetChanged();
        }else{
            activity.messageListView.setVisibility(View.GONE);
            activity.noDataText.setVisibility(View.VISIBLE);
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
