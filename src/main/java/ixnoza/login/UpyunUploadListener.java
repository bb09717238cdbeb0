/*
 * Receives the Upyun avatar upload result for PersonalAct. On success it reads the url field from
 * the JSON reply into activity.headImage and calls updateHeadIcon; on failure it shows a toast.
 */
package ixnoza.login;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;

class UpyunUploadListener implements com.upyun.library.listener.UpCompleteListener {
    final PersonalAct activity;

    UpyunUploadListener(PersonalAct act) {
        activity = act;
    }

    @Override
    public void onComplete(boolean success, String result) {
        activity.dismissLoadingDialog();
        JSONObject json = null;
        if (success) {
            try {
                json = new JSONObject(result);
                activity.headImage = json.getString("url");
                activity.updateHeadIcon();
            } catch (JSONException e) {
                // Unparseable JSON or a missing url only prints the stack trace, leaving headImage
                // unchanged and showing no toast.
                e.printStackTrace();
            }
        } else {
            ViewInject.toast("头像上传失败");
        }
    }
}
