/*
 * Reports the result of saving the uploaded avatar for PersonalAct. onStart shows a loading
 * dialog, and each outcome handler dismisses it. On success the full avatar address is stored in
 * the userInfo preferences; a server error only shows a failure toast.
 */
package ixnoza.login;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

class HeadUploadCallback extends OkHttpClientManager.ResultCallback {
    final PersonalAct activity;

    HeadUploadCallback(PersonalAct act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object response) {
        onAvatarUploaded((String) response);
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("头像上传中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    public void onAvatarUploaded(String res) {
        activity.dismissLoadingDialog();
        ViewInject.toast("头像上传成功!");
        // The stored value is IMAGE_HOST joined with activity.headImage, the path that
        // UpyunUploadListener set from the upload reply.
        PreferenceHelper.write(activity.aty, "userInfo", "head_img", app.common.AppConfig.IMAGE_HOST+activity.headImage);
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        ViewInject.toast("头像上传失败!");
    }
}
