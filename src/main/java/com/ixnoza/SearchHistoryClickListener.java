package com.ixnoza;

import android.view.View;
import android.widget.AdapterView;

import model.SearchList;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {

	final SearchAct searchActivity;

	SearchHistoryClickListener(SearchAct searchactivity) {
		this.searchActivity = searchactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The position equal to historyItems.size() is the row after the last entry and starts no
		// search. Any other row searches its stored keyword.
		if (arg2 != searchActivity.historyItems.size()) {
			searchActivity.keyword = ((SearchList) searchActivity.historyItems
					.get(arg2)).kewwords;
			searchActivity.search();
		}
	}

}
