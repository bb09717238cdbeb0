// Stand-in for the Umeng push SDK's registration callback (com.umeng.message.IUmengRegisterCallback).
package com.umeng.message;

public interface IUmengRegisterCallback {

    /** Called with the device token once registration succeeds. */
    void onSuccess(String deviceToken);

    /** Called with an error code and a description when registration fails. */
    void onFailure(String code, String description);
}
