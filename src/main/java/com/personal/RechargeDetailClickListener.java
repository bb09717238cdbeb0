/*
 * Shows the recharge dialog of its RechargeDetailAct each time the attached view is clicked.
 */
package com.personal;

import android.view.View;

class RechargeDetailClickListener implements View.OnClickListener{

    final RechargeDetailAct activity;

    RechargeDetailClickListener(RechargeDetailAct act){activity=act;}

    @Override
    public void onClick(View v) {
        activity.rechargeDialog.show();
    }
}
