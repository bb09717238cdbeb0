/*
 * Shows a four-page guide in a ViewPager with a row of dot indicators under it, and leaves for
 * AddLocationActivity once the start image on the last page is tapped. initData inflates the pages
 * into pageViews; initWidget then gives the pager an adapter and a page-change listener, both
 * built from this activity, and builds one indicator per page. Before leaving, the tap writes
 * first_pref as true in the "other" preference file.
 */
package com.ixnoza;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseFragActivity;

import component.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class GuideAct extends BaseFragActivity {

	@BindView(id = R.id.viewpager)
	private ViewPager viewPager;
	
	/**
	 * Filled in initData and read by initIndicators for its count, so the pages must be inflated
	 * before the indicators are built.
	 */
	final List<View> pageViews = new ArrayList<View>();
	
	@BindView(id=R.id.iv_image)
	LinearLayout indicatorContainer;
	
	ImageView[] indicators;
	
	@Override
	public void setRootView() {
		super.setRootView();
		this.setContentView(R.layout.activity_image);

	}
	@Override
	public void initData() {
		super.initData();
		View view1 = LayoutInflater.from(this).inflate(R.layout.leader_view1, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.leader_view2, null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.leader_view3, null);
		View view4 = LayoutInflater.from(this).inflate(R.layout.leader_view4, null);
		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		pageViews.add(view4);
		
		ImageView ivStart = ViewFinder.find(view4, R.id.imge_start);
		ivStart.setOnClickListener(this);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		viewPager.setAdapter(new GuidePagerAdapter(this));
		initIndicators();
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * With four pages this makes four ImageViews: the first uses view_sel, and the other three use
	 * view_norsel with a 13-pixel left margin each. removeAllViews first keeps a second call from
	 * doubling the row. An empty pageViews leaves a zero-length array and an empty row.
	 */
	private void initIndicators(){
		indicatorContainer.removeAllViews();
		int size = pageViews.size();
		
		indicators = new ImageView[size];


		if (pageViews.size()>0) {
			for (int i = 0; i < size; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				if (i>0) {
					lp.setMargins(13, 0, 0, 0);
				}else {
					lp.setMargins(0, 0, 0, 0);
				}

				ImageView imageView = new ImageView(this);
				indicators[i] = imageView;
				if (i==0) {
					indicators[i].setBackgroundResource(R.mipmap.view_sel);
				}else {
					indicators[i].setBackgroundResource(R.mipmap.view_norsel);
				}
				indicatorContainer.addView(indicators[i],lp);
			}
		}
	}
	private void enterApp(){
		skipActivity(aty, AddLocationActivity.class);
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		PreferenceHelper.write(aty, "other", "first_pref", true);
		enterApp();
	}
}
