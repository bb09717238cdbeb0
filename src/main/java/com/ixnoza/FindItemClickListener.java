/*
 * Opens WebviewAct for a tapped item in FindAct's list, passing its title, its action.info as the
 * URL, and a flag marking the launch as coming from an activity entry.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FindItemClickListener implements AdapterView.OnItemClickListener {
    final FindAct activity;
    FindItemClickListener(FindAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into activity.activities, which assumes the list
        // and the adapter share one order.
        Intent intent_findinfo = new Intent(activity.aty, WebviewAct.class);
        intent_findinfo.putExtra("title", activity.activities.get(position).title);
        intent_findinfo.putExtra("url", activity.activities.get(position).action.info);
        intent_findinfo.putExtra("isFromAct", true);//是否来自于活动
        activity.startActivity(intent_findinfo);
    }
}
