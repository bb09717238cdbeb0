/*
 * Opens the detail screen of the tapped store, passing that store's id and the screen's business
 * id.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
    final StoreAct activity;

    StoreItemClickListener(StoreAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An open detail screen reachable through the static instance is finished first, so only
        // the newly started one remains.
        if (BusinessDetailAct.instance != null) {
            BusinessDetailAct.instance.finish();
        }
        Intent intent = new Intent(activity.aty, BusinessDetailAct.class);
        intent.putExtra("store_id", activity.stores.get(position).store_id);
        intent.putExtra("business_id", activity.businessId);
        activity.skipActivity(activity.aty, intent);
    }
}
