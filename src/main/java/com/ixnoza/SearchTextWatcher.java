/*
 * Starts a search on every change to the keyword field. It stores the keyword in the saved search
 * history, replacing any earlier entry with the same text, then loads results from page 1. An
 * empty field shows the no-data view instead.
 */
package com.ixnoza;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import model.SearchList;

import org.kymjs.kjframe.utils.StringUtils;

class SearchTextWatcher implements TextWatcher{
    final SearchAct activity;

    SearchTextWatcher(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.keyword = activity.editKeyword.getText().toString();
        activity.savedHistory = activity.db.findAll(SearchList.class);
        // Deleting before saving keeps one history row per keyword. The delete is skipped when the
        // history is empty.
        if (activity.savedHistory.size() > 0) {
            // quotes are doubled so the keyword stays a literal in the where clause
            activity.db.deleteByWhere(SearchList.class, "kewwords = '" + activity.keyword.replace("'", "''") + "'");
        }
        if (!StringUtils.isEmpty(activity.keyword)) {
            SearchList list = new SearchList();
            list.setKewwords(activity.keyword);
            activity.db.save(list);
            // Clearing the results and resetting to page 1 makes this load start a fresh result
            // list rather than append to the old one.
            activity.businessItems.clear();
            activity.page = 1;
            // The search button is made unclickable before loadPage starts the request.
            activity.tvSearch.setClickable(false);
            activity.loadPage(false);

        } else {
            activity.linMark.setVisibility(View.GONE);
            activity.lvResult.setVisibility(View.GONE);
            activity.tvNoData.setVisibility(View.VISIBLE);
            activity.tvNoResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
