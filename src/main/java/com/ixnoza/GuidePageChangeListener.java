/*
 * Keeps GuideAct's page indicators in step with the ViewPager. On each page selection it
 * highlights the matching dot, dims the others, and hides the whole indicator row on the last
 * page.
 */
package com.ixnoza;

import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideAct activity;

    GuidePageChangeListener(GuideAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps position into the range of pageViews, e.g. position 5 with 4 views gives
        // item 1.
        int currItem = position % activity.pageViews.size();
        if (activity.pageViews.size() > 0) {
            if (currItem == (activity.pageViews.size() - 1)) {
                activity.indicatorContainer.setVisibility(View.GONE);
            } else {
                activity.indicatorContainer.setVisibility(View.VISIBLE);
            }

            // currItem indexes indicators directly, so the array needs at least as many entries as
            // pageViews.
            for (int i = 0; i < activity.indicators.length; i++) {
                activity.indicators[currItem].setBackgroundResource(R.mipmap.view_sel);
                if (currItem != i) {
                    activity.indicators[i].setBackgroundResource(R.mipmap.view_norsel);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
