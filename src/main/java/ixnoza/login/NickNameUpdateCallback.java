/*
 * Handles the reply to a nickname change from SetNickNameAct, and every outcome dismisses the
 * loading dialog shown on start. On success the nickname is read from the activity's nickName
 * field, saved to the userInfo preferences, and the screen closes. Errors keep the screen open.
 */
package ixnoza.login;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

class NickNameUpdateCallback extends OkHttpClientManager.ResultCallback {
    final SetNickNameAct activity;

    NickNameUpdateCallback(SetNickNameAct act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object response) {
        onNickNameSaved((String) response);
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

    public void onNickNameSaved(String res) {
        activity.dismissLoadingDialog();
        ViewInject.toast("修改成功");
        // The saved name is whatever activity.nickName holds when the reply arrives, so that field
        // must not change while the request is pending.
        PreferenceHelper.write(activity.aty, "userInfo", "nickName",
                activity.nickName);

        activity.finish();
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
