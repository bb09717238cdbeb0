/*
 * Reruns a past search: the tapped history row's keyword is copied into SearchAct.keyword before
 * search is called.
 */
package com.ixnoza;

import android.view.View;
import android.widget.AdapterView;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {

	final SearchAct searchActivity;

	SearchHistoryClickListener(SearchAct searchactivity) {
		this.searchActivity = searchactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the list size lies past the last history item and is ignored; with 3
		// items, tapping position 3 does nothing.
		if (position != searchActivity.historyItems.size()) {
			searchActivity.keyword = searchActivity.historyItems
					.get(position).kewwords;
			searchActivity.search();
		}
	}

}
