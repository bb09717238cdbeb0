/*
 * Opens PersonalAct's photo dialog on any click of the view it is attached to.
 */
package ixnoza.login;

import android.view.View;

class PersonalClickListener implements View.OnClickListener {
    final PersonalAct activity;

    PersonalClickListener(PersonalAct act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.photoDialog.show();
    }
}
