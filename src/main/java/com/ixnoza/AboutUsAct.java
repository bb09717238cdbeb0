/*
 * Shows the about screen: a title, a version line built from the installed version name, and two
 * entries. One entry opens a web page whose address comes from a locally stored Common record, and
 * the other opens FeedBackAct. initData loads that record from the KJDB database before the user
 * can tap anything. The back row finishes the activity.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppUtil;

import base.BaseFragActivity;

import java.util.List;

import model.Common;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;

public class AboutUsAct extends BaseFragActivity {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;
	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;
	@BindView(id = R.id.lin_aboutcp, click = true)
	private LinearLayout aboutLayout;
	@BindView(id = R.id.lin_Complaints, click = true)
	private LinearLayout complaintsLayout;
	@BindView(id = R.id.tv_version)
	private TextView versionView;
	KJDB db;
	Common common;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_about_us);
	}

	@Override
	public void initData() {
		super.initData();
		db = KJDB.create(this);
		// Only the first stored Common row is kept. With an empty table, common stays null and the
		// about entry ignores taps in widgetClick.
		List<Common> list = db.findAll(Common.class);
		if (list.size() > 0) {
			common = list.get(0);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText("关于我们");
		backLayout.setVisibility(View.VISIBLE);
		// The label text is prefixed directly to the version name from AppUtil, with no separator.
		versionView.setText("悦卡" + AppUtil.getVersionName(aty));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.lin_aboutcp:
			if (common == null) break;
			Intent intent = new Intent(aty, WebviewAct.class);
			intent.putExtra("title", "悦卡详情");
			// The page URL comes from the Common row loaded in initData; without one the tap does
			// nothing.
			intent.putExtra("url", common.about_page);
			showActivity(aty, intent);
			break;
		case R.id.lin_Complaints:
			showActivity(aty, FeedBackAct.class);
			break;
		default:
			break;
		}
	}
}
