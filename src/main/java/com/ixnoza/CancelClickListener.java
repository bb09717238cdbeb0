/*
 * Cancels the map screen's navigation dialog on a tap; the null check covers taps made before the
 * dialog exists.
 */
package com.ixnoza;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener{
    final BusMapAct activity;

    CancelClickListener(BusMapAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.navigationDialog != null) {
            activity.navigationDialog.cancel();
        }
    }

}
