/*
 * Opens BusinessEarningsActivity for a tapped row of TotalYesterdayEarningActivity, passing only
 * that row's business_id and business_name; no total_earning_money extra is sent.
 */
package com.ixnoza.earn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class YesterdayEarningItemClickListener
	implements AdapterView.OnItemClickListener
{
  final TotalYesterdayEarningActivity activity;

  YesterdayEarningItemClickListener(TotalYesterdayEarningActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(activity, BusinessEarningsActivity.class);
    // The tap position is used as an index into activity.items, so the list must show items in
    // that same order.
    intent.putExtra("business_id", activity.items.get(position).business_id);
    intent.putExtra("business_name", activity.items.get(position).business_name);
    activity.startActivity(intent);
  }
}
