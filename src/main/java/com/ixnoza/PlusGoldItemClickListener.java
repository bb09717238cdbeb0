package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PlusGoldItemClickListener implements AdapterView.OnItemClickListener {

	final PlusGoldAct plusGoldActivity;

	PlusGoldItemClickListener(PlusGoldAct plusgoldactivity) {
		this.plusGoldActivity = plusgoldactivity;
	}

	/**
	 * Opens the detail for the tapped item, passing its store and business ids. position indexes items
	 * directly, so the list view must not add rows ahead of the items.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(plusGoldActivity.aty,
				BusinessDetailAct.class);
		intent.putExtra("store_id",
				plusGoldActivity.items.get(position).store_id);
		intent.putExtra("business_id",
				plusGoldActivity.items.get(position).business_id);
		plusGoldActivity.startActivity(intent);

	}

}
