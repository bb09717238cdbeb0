/*
 * Closes the join dialog and opens the recharge screen for the current store and business.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;

import com.personal.RechargeDetailAct;

import org.kymjs.kjframe.ui.ViewInject;

class RechargeClickListener implements android.view.View.OnClickListener{
    final BusNewDetailAct activity;

    RechargeClickListener(BusNewDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.joinDialog.dismiss();
        Intent intent = new Intent(activity.aty, RechargeDetailAct.class);
        // The dialog is dismissed before this check, so a tap made before the details have loaded
        // still closes the dialog, then only shows a failure toast.
        if (activity.busDetail == null) {
            ViewInject.toast("店铺信息获取失败");
        } else {
            intent.putExtra("store_id", activity.busDetail.store_id);
            intent.putExtra("business_id", activity.busDetail.business_id);
            activity.showActivity(activity.aty, intent);
        }
    }

}
