/*
 * Reports the outcome of a share started from the web view screen with a toast for success,
 * failure or cancellation. The platform and error arguments are not used.
 */
package com.ixnoza;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.kymjs.kjframe.ui.ViewInject;

class WebShareListener implements UMShareListener{
    final WebviewAct activity;

    WebShareListener(WebviewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {

        ViewInject.toast("分享成功啦");

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {


        ViewInject.toast("分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

        ViewInject.toast("分享取消了");

    }
}
