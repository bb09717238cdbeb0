/*
 * Opens the tapped entry from FindFragment's activity list in WebviewAct, passing the entry's
 * title and the URL held in its action info.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnoza.WebviewAct;

import model.ActivityItem;

class ActivityClickListener implements AdapterView.OnItemClickListener {

    final FindFragment fragment;

    ActivityClickListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.activity, WebviewAct.class);
        // The click position indexes fragment.activities directly, and both extras read the same
        // entry, so the title and the URL always come from one row.
        intent.putExtra("title", fragment.activities.get(position).title);
        intent.putExtra("url", fragment.activities.get(position).action.info);
        // isFromAct is always sent as true by this listener.
        intent.putExtra("isFromAct", true);
        fragment.activity.startActivity(intent);
    }
}
