/*
 * Shows the bill list as three swipeable pages (all, consumption and recharge), each a
 * BillFragment built in initData with the intent's store and business ids. Three header tabs are
 * kept in step with the pager: a tab click moves the pager and marks its tab, and page swipes are
 * reported to BillPageChangeListener along with this activity. When opened with isFromHome, the
 * tab bar is hidden and only swiping changes the page.
 */
package com.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.BillFragment;

import base.BaseFragActivity;
import base.LazyFragment;

import com.ixnoza.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class BillAct extends BaseFragActivity {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleText;
	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;
	@BindView(click = true, id = R.id.tv_all)
	private TextView allTab;
	@BindView(click = true, id = R.id.tv_consumption)
	private TextView consumptionTab;
	@BindView(click = true, id = R.id.tv_recharge)
	private TextView rechargeTab;
	@BindView(id = R.id.viewpage)
	private ViewPager viewPager;
	@BindView(id = R.id.lin_tab)
	private LinearLayout tabLayout;

	/**
	 * The three fragments occupy pager positions 0, 1 and 2 in the order they are added to
	 * fragments.
	 */
	private LazyFragment allFragment, consumptionFragment, rechargeFragment;
	private List<LazyFragment> fragments;
	private BillPagerAdapter pagerAdapter;
	private boolean fromHome;
	private boolean fromCpDetail;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_bill);
	}

	@Override
	public void initData() {
		super.initData();
		fromHome = getIntent().getBooleanExtra("isFromHome", false);
		fromCpDetail = getIntent().getBooleanExtra("isFromCpDetail", false);
		String businessId = getIntent().getStringExtra("business_id");
		String storeId = getIntent().getStringExtra("store_id");
		fragments = new ArrayList<LazyFragment>();
		// The first argument is the type code for each page, and it does not follow the page
		// order. Page 0 uses "0", page 1 (consumption) uses "2" and page 2 (recharge) uses "1".
		allFragment = new BillFragment("0", fromCpDetail, storeId, businessId);
		consumptionFragment = new BillFragment("2", fromCpDetail, storeId, businessId);
		rechargeFragment = new BillFragment("1", fromCpDetail, storeId, businessId);
		fragments.add(allFragment);
		fragments.add(consumptionFragment);
		fragments.add(rechargeFragment);
		// Created after fragments is filled, because the adapter reads that list for its pages and
		// count.
		pagerAdapter = new BillPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText("账 单");
		backLayout.setVisibility(View.VISIBLE);
		if (fromHome) {
			tabLayout.setVisibility(View.GONE);
		}
		// The tab state starts on "all", matching the pager's default page 0.
		selectAllTab();
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current one alive. With three pages, showing the
		// middle page keeps all three created.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new BillPageChangeListener(this));
	}

	/**
	 * Each select method marks exactly one tab. Callers must pick the one matching the pager
	 * index: 0 for all, 1 for consumption, 2 for recharge.
	 */
	final void selectAllTab() {
		allTab.setSelected(true);
		consumptionTab.setSelected(false);
		rechargeTab.setSelected(false);
	}

	final void selectConsumptionTab() {
		allTab.setSelected(false);
		consumptionTab.setSelected(true);
		rechargeTab.setSelected(false);
	}

	final void selectRechargeTab() {
		allTab.setSelected(false);
		consumptionTab.setSelected(false);
		rechargeTab.setSelected(true);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_all:
			viewPager.setCurrentItem(0);
			selectAllTab();
			break;
		case R.id.tv_consumption:
			viewPager.setCurrentItem(1);
			selectConsumptionTab();
			break;
		case R.id.tv_recharge:
			viewPager.setCurrentItem(2);
			selectRechargeTab();
			break;
		case R.id.layout_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the fragments list by position, so the list's order defines the pages and must match
	 * the indexes used in widgetClick.
	 */
	class BillPagerAdapter extends FragmentPagerAdapter {
		public BillPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragments.get(pos);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

}
