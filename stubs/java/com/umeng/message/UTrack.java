// Stand-in for the Umeng push SDK's click statistics (com.umeng.message.UTrack). No push service
// runs here, so nothing is reported.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /** Reports that the user opened a message; nothing is sent. */
    public void trackMsgClick(UMessage msg) {
    }
}
