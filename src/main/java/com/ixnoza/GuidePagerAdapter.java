package com.ixnoza;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages are the prebuilt views in pageViews. Each view is its own page key, which is why
 * isViewFromObject compares by identity.
 */
class GuidePagerAdapter extends PagerAdapter {
    final GuideAct activity;
    GuidePagerAdapter(GuideAct activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.pageViews.get(position);
        // A view can have only one parent. destroyItem removes it so the same view can be added
        // again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
