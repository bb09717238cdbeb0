package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.PlusGoldItem;

class PlusGoldItemClickListener implements AdapterView.OnItemClickListener {

	final PlusGoldAct plusGoldActivity;

	PlusGoldItemClickListener(PlusGoldAct plusgoldactivity) {
		this.plusGoldActivity = plusgoldactivity;
	}

	/**
	 * Opens the detail for the tapped item, passing its store and business ids. arg2 indexes items
	 * directly, so the list view must not add rows ahead of the items.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(plusGoldActivity.aty,
				BusinessDetailAct.class);
		intent.putExtra("store_id",
				((PlusGoldItem) plusGoldActivity.items.get(arg2)).store_id);
		intent.putExtra("business_id",
				((PlusGoldItem) plusGoldActivity.items.get(arg2)).business_id);
		plusGoldActivity.startActivity(intent);

	}

}
