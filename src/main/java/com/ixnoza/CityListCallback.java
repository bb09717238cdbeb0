/*
 * Adds the fetched cities to the location screen's list and refreshes its adapter. Failures only
 * show a toast, and no loading dialog is used.
 */
package com.ixnoza;

import model.BaseListModel;
import model.CityItem;

import org.kymjs.kjframe.ui.ViewInject;

import app.http.OkHttpClientManager;

class CityListCallback extends OkHttpClientManager.ResultCallback<BaseListModel<CityItem>> {
    final AddLocationActivity activity;

    CityListCallback(AddLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(com.squareup.okhttp.Request request, Exception e) {
        ViewInject.toast(activity.getString(R.string.netError));
    }

    @Override
    public void onSuccess(BaseListModel<CityItem> response) {

        // An empty result leaves the list untouched. Items are appended rather than replacing
        // earlier ones, so repeated requests add to the list.
        if (response.getItems().size() > 0) {
            activity.cities.addAll(response.items);
            activity.cityAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onServerError(String error) {
        ViewInject.toast(error);
    }
}
