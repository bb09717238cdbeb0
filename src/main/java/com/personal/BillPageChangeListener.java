/*
 * Keeps BillAct's tab bar in step with its ViewPager: selecting page 0, 1 or 2 highlights the all,
 * consumption or recharge tab. Other positions and all scroll events are ignored.
 */
package com.personal;

import android.support.v4.view.ViewPager;

class BillPageChangeListener implements ViewPager.OnPageChangeListener {
	final BillAct activity;

	BillPageChangeListener(BillAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.selectAllTab();
		} else if (position == 1) {
			activity.selectConsumptionTab();
		} else if (position == 2) {
			activity.selectRechargeTab();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
