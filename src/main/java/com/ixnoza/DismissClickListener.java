/*
 * Closes the settings screen's dialog without doing anything else when its dismiss button is
 * tapped.
 */
package com.ixnoza;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final SetActivity activity;

    DismissClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }

}
