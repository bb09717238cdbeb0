/*
 * Reloads the business records from page 1 when the list header is pulled down to refresh.
 */
package com.ixnoza;

import autolistview.AbPullToRefreshView;

class RecordHeaderRefreshListener implements AbPullToRefreshView.OnHeaderRefreshListener{
    final BusinessRecordAct activity;

    RecordHeaderRefreshListener(BusinessRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        activity.loadRecords(1);
    }

}
