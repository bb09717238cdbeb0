/*
 * Handles the server reply to a birthday change made from PersonalAct. onStart shows a loading
 * dialog, and every outcome handler dismisses it. Only a successful reply writes the birthday
 * captured at construction into the userInfo preferences. Network and server errors leave the
 * stored value unchanged.
 */
package ixnoza.login;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

class BirthdayUpdateCallback extends OkHttpClientManager.ResultCallback {
    final PersonalAct activity;
    /**
     * This is the value sent in the request, and it is stored as-is on success, because the
     * response body is never read.
     */
    final String birthday;

    BirthdayUpdateCallback(PersonalAct act, String birthday) {
        activity = act;
        this.birthday = birthday;
    }

    @Override
    public void onSuccess(Object response) {
        onBirthdaySaved((String) response);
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

    public void onBirthdaySaved(String res) {
        activity.dismissLoadingDialog();
        ViewInject.toast("修改成功");
        PreferenceHelper.write(activity.aty, "userInfo", "birthday",
                birthday);
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
