// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). No analytics service
// runs here, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Turns the SDK's automatic activity duration tracking on or off; nothing is tracked here. */
    public static void openActivityDurationTrack(boolean enabled) {
    }

    /** Marks a screen as resumed; nothing is recorded. */
    public static void onResume(Context context) {
    }

    /** Marks a screen as paused; nothing is recorded. */
    public static void onPause(Context context) {
    }
}
