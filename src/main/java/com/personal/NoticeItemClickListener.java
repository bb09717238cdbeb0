/*
 * Opens a WebviewAct for a tapped notice row, passing the notice title and a board-details address
 * built from the base URL and the notice id.
 */
package com.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.common.AppConfig;

import com.ixnoza.WebviewAct;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

    final NoticeAct activity;

    NoticeItemClickListener(NoticeAct act){activity=act;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.aty, WebviewAct.class);
        intent.putExtra("title", activity.messageList.get(position).title);
        // For example, a notice with id 42 gives BASE_URL followed by
        // m/biboard/board_details/id/42.
        intent.putExtra("url", AppConfig.BASE_URL + "m/biboard/board_details/id/" + activity.messageList.get(position).id);
        activity.showActivity(activity.aty, intent);
    }
}
