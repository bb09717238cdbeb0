/*
 * Shows the delete dialog of its MyBankAct whenever the view it is attached to is clicked.
 */
package com.personal;

import android.view.View;

class MyBankClickListener implements View.OnClickListener{

    final MyBankAct activity;

    MyBankClickListener(MyBankAct act){activity=act;}

    @Override
    public void onClick(View v) {
        activity.deleteDialog.show();
    }

}
