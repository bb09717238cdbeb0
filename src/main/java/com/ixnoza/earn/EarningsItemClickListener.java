/*
 * Opens BusinessEarningsActivity for a tapped row of CumulativeReturnActivity, passing that row's
 * business_id, business_name and total_earning_money as extras under the same key names.
 */
package com.ixnoza.earn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EarningsItemClickListener implements
                                AdapterView.OnItemClickListener {
  final CumulativeReturnActivity activity;

  EarningsItemClickListener(CumulativeReturnActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    Intent intent = new Intent(activity, BusinessEarningsActivity.class);
    // position indexes activity.items directly, so rows must map one-to-one onto that list; a list
    // header would shift each lookup by one.
    intent.putExtra("business_id",
                    activity.items.get(position).business_id);
    intent.putExtra("business_name",
                    activity.items.get(position).business_name);
    intent.putExtra("total_earning_money",
                    activity.items.get(position).total_earning_money);
    activity.startActivity(intent);
  }
}
