/*
 * Logs out by clearing the userInfo preferences, marking the logout in both the app's in-memory
 * flags and the stored preferences, and then closing the settings screen.
 */
package com.ixnoza;

import android.view.View;

import org.kymjs.kjframe.utils.PreferenceHelper;

class LogoutClickListener implements android.view.View.OnClickListener{
    final SetActivity activity;

    LogoutClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //注销清除用户数据
        PreferenceHelper.clean(activity, "userInfo");
        IxnoZaApp.flags.put("isLogOut", true);
        PreferenceHelper.write(activity.aty, "other", "isLogOut", true);
        activity.finish();
    }

}
