/*
 * Supplies the album pager with one image view per URL item, loading each item's URL into either a
 * recycled view or a newly built one.
 */
package com.ixnoza;

import android.view.View;
import android.widget.ImageView;

import component.WebImageView;

import adapter.ArrayPagerAdapter;

class AlbumAdapter extends ArrayPagerAdapter<String>{
    final BusinessDetailAct activity;

    AlbumAdapter(BusinessDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public View getItemView(View convertView, int position) {
        WebImageView album = null;
        // Only new views get centre-crop scaling and the click listener; a recycled view already
        // has both, so that branch only casts it.
        if (convertView == null) {
            album = new WebImageView(activity);
            album.setScaleType(ImageView.ScaleType.CENTER_CROP);
            album.setOnClickListener(new AlbumImageClickListener(this));
        } else {
            album = (WebImageView) convertView;
        }
        album.loadUrl(getItem(position));


        return album;
    }

}
