/*
 * Applies the result of a collect or uncollect request to the business detail screen. The response
 * string is passed along but never read; the activity's pending collectType alone decides the new
 * state. Network errors are ignored, and server errors show a toast only when the message is
 * non-empty.
 */
package com.ixnoza;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import app.http.OkHttpClientManager;

class CollectionCallback extends OkHttpClientManager.ResultCallback{
    final BusNewDetailAct activity;

    CollectionCallback(BusNewDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        updateCollectionState((String) response);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(com.squareup.okhttp.Request request, Exception e) {
    }

    public void updateCollectionState(String result){
        // Type "2" deselects the switch; any other type selects it and shows the join dialog. Both
        // branches store the type as the business's collection flag.
        if (activity.collectType.equals("2")) {
            activity.busDetail.is_collection = activity.collectType;
            activity.collectionSwitch.setSelected(false);
        } else {
            activity.busDetail.is_collection = activity.collectType;
            activity.collectionSwitch.setSelected(true);
            activity.joinDialog.show();
        }
        PreferenceHelper.write(activity.aty, "other", "isLogOut", true);
    }

    @Override
    public void onServerError(String error) {
        if (!StringUtils.isEmpty(error)) {
            ViewInject.toast(error);
        }
    }
}
