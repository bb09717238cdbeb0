/*
 * Opens BusinessDetailAct for a tapped search result, passing the item's id as store_id and its
 * business_id. position indexes businessItems directly, so the list must not place extra rows
 * ahead of the results.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

	final SearchAct searchActivity;

	SearchResultClickListener(SearchAct searchactivity) {
		this.searchActivity = searchactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(searchActivity.aty,
				BusinessDetailAct.class);
		intent.putExtra("store_id",
				searchActivity.businessItems.get(position).id);
		intent.putExtra("business_id",
				searchActivity.businessItems.get(position).business_id);
		searchActivity.startActivity(intent);
	}

}
