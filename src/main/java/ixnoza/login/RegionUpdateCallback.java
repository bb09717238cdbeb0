/*
 * Handles the reply to a region change from PersonalAct, with a loading dialog shown on start that
 * every outcome dismisses. The city and province passed in at construction are written to the
 * userInfo preferences only after a successful reply. A failed request therefore keeps the
 * previous region.
 */
package ixnoza.login;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

class RegionUpdateCallback extends OkHttpClientManager.ResultCallback {
    final PersonalAct activity;
    final String city;
    final String province;

    RegionUpdateCallback(PersonalAct act, String city, String province) {
        activity = act;
        this.city = city;
        this.province = province;
    }

    @Override
    public void onSuccess(Object response) {
        onRegionSaved((String) response);
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("修改中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    public void onRegionSaved(String res) {
        activity.dismissLoadingDialog();
        ViewInject.toast("修改成功");
        // Both keys are written together, each as the value sent in the request; the response
        // string itself is ignored.
        PreferenceHelper.write(activity.aty, "userInfo", "city", city);
        PreferenceHelper.write(activity.aty, "userInfo", "province",
                province);
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
