/*
 * Opens the image browser when an album page is tapped, passing the business's full album URL list
 * and the pager's current page as the start index.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;

class AlbumImageClickListener implements android.view.View.OnClickListener{
    final AlbumAdapter adapter;

    AlbumImageClickListener(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.aty, ImageBrowserAct.class);
        intent.putExtra("image_urls", adapter.activity.busDetail.album);
        intent.putExtra("image_index", adapter.activity.viewPager.getCurrentItem());
        adapter.activity.showActivity(adapter.activity.aty, intent);
    }

}
