package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.BusinessItem;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

	final SearchAct searchActivity;

	SearchResultClickListener(SearchAct searchactivity) {
		this.searchActivity = searchactivity;
	}

	/**
	 * Opens the tapped business, sending its id as "store_id" and its business_id as
	 * "business_id". These are the same keys PlusGoldItemClickListener passes to
	 * BusinessDetailAct.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent intent = new Intent(searchActivity.aty,
				BusinessDetailAct.class);
		intent.putExtra("store_id",
				((BusinessItem) searchActivity.businessItems.get(arg2)).id);
		intent.putExtra("business_id",
				((BusinessItem) searchActivity.businessItems.get(arg2)).business_id);
		searchActivity.startActivity(intent);
	}

}
