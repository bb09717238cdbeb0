/*
 * Closes the settings dialog and then starts the unbind request when the confirm button is tapped.
 */
package com.ixnoza;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
    final SetActivity activity;

    ConfirmClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.requestUnbind();
    }
}
