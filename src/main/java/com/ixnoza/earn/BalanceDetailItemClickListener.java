/*
 * Opens BusinessBalanceActivity for the tapped row of BalanceDetailActivity's list, passing the
 * shop id, name and balance as extras under the keys that activity reads in initData.
 */
package com.ixnoza.earn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 余额明细 item click
class BalanceDetailItemClickListener implements AdapterView.OnItemClickListener
{
	final BalanceDetailActivity activity;

	BalanceDetailItemClickListener(BalanceDetailActivity _activity) {activity = _activity;}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// jump to business balance activity
		Intent intent = new Intent(activity, BusinessBalanceActivity.class);
		// position indexes balanceItems directly, so that list must be the one the adapter
		// currently shows.
		intent.putExtra("business_id", activity.balanceItems.get(position).business_id);
		intent.putExtra("business_name", activity.balanceItems.get(position).business_name);
		intent.putExtra("balance_money", activity.balanceItems.get(position).balance_money);
		activity.startActivity(intent);
	}
}
