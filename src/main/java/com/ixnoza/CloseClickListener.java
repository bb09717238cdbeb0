/*
 * Closes the join dialog of the new business detail screen when tapped.
 */
package com.ixnoza;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener{
    final BusNewDetailAct activity;

    CloseClickListener(BusNewDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.joinDialog.dismiss();
    }

}
