/*
 * Opens the image browser when an item on the album screen is tapped, passing every album path and
 * the tapped position as the start index.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener{
    final AlbumAct activity;

    AlbumItemClickListener(AlbumAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.aty, ImageBrowserAct.class);
        intent.putExtra("image_urls", activity.albumPaths);
        intent.putExtra("image_index", position);
        activity.showActivity(activity.aty, intent);
    }
}
