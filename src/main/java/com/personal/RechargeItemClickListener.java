/*
 * Handles clicks on one recharge row by opening RechargeDetailAct through the adapter's activity
 * with that row's business id and store id.
 */
package com.personal;

import android.content.Intent;
import android.view.View;

import model.RechargeItem;

class RechargeItemClickListener implements View.OnClickListener {

    final RechargeAct.RechargeAdapter adapter;
    /**
     * The item is fixed when the listener is made, so each click uses the row it was bound with.
     */
    final RechargeItem item;

    RechargeItemClickListener(RechargeAct.RechargeAdapter adapter, RechargeItem item){
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity.aty, RechargeDetailAct.class);
        intent.putExtra("business_id", item.business_id);
        intent.putExtra("store_id", item.store_id);
        adapter.activity.showActivity(adapter.activity.aty, intent);
    }
}
