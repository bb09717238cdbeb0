/*
 * Loads the next page of business records when the list footer is pulled, asking for the
 * activity's current page plus one.
 */
package com.ixnoza;

import autolistview.AbPullToRefreshView;

class RecordFooterLoadListener implements AbPullToRefreshView.OnFooterLoadListener{
    final BusinessRecordAct activity;

    RecordFooterLoadListener(BusinessRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        activity.loadRecords(activity.page + 1);
    }

}
