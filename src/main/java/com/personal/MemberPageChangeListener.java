/*
 * When the member card pager changes page, it clears MemberCenter's intro list and refills it with
 * the benefit entries of the selected VIP item, making one addBoonIntro call per entry.
 */
package com.personal;

import android.support.v4.view.ViewPager;

import java.util.List;

import model.BoonItem;
import model.VipItem;

class MemberPageChangeListener implements ViewPager.OnPageChangeListener {
	final MemberCenter activity;

	MemberPageChangeListener(MemberCenter activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.introListLayout.getChildCount() != 0) {
			activity.introListLayout.removeAllViews();
		}

		// position indexes vipItems directly, so the pager pages must match that list. A null
		// boon_list leaves the intro list empty.
		List<BoonItem> items = activity.vipItems.get(position).boon_list;
		if (items == null) {
			return;
		}

		if (items.size() != 0) {
			for (int i = 0; i < items.size(); i++) {
				activity.addBoonIntro(items.get(i));
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
