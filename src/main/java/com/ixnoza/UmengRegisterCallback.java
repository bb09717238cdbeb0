/*
 * On successful push registration, stores the device token under "device_tokens" in the "other"
 * preferences; a failure is only logged.
 */
package com.ixnoza;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.common.UmLog;

import org.kymjs.kjframe.utils.PreferenceHelper;

class UmengRegisterCallback implements IUmengRegisterCallback {
    final IxnoZaApp app;
    UmengRegisterCallback(IxnoZaApp app)
    {
        this.app = app;
    }

    @Override
    public void onSuccess(final String deviceToken) {
        //注册成功会返回device token
        UmLog.i(IxnoZaApp.TAG, "device token: " + deviceToken);
        // Writes through IxnoZaApp.instance rather than the app field, so instance must be set
        // before registration completes.
        PreferenceHelper.write(IxnoZaApp.instance, "other", "device_tokens", deviceToken);
    }

    @Override
    public void onFailure(final String code, final String description) {
        UmLog.i(IxnoZaApp.TAG, "register failed: " + code + " " + description);
    }
}
