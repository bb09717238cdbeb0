/*
 * Shows a grid of a business's album images. The image paths arrive as the "album" string-array
 * extra and are copied into a list for AlbumGridAdapter. Item taps go to AlbumItemClickListener,
 * and the back row finishes the activity.
 */
package com.ixnoza;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.AlbumGridAdapter;

import base.BaseFragActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class AlbumAct extends BaseFragActivity {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;
	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;
	@BindView(id = R.id.album_gv)
	private GridView albumGrid;
	String[] albumPaths;
	private AlbumGridAdapter adapter;

	private List<String> albumList = new ArrayList<String>();

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_album);
	}

	@Override
	public void initData() {
		super.initData();
		// The extra must be present, because getStringArrayExtra yields null when it is missing
		// and the loop would then throw. BusNewDetailAct starts this screen only with a non-empty
		// array.
		albumPaths = getIntent().getStringArrayExtra("album");
		for (int i = 0; i < albumPaths.length; i++) {
			albumList.add(albumPaths[i]);
		}
		adapter = new AlbumGridAdapter(aty, albumList);
		albumGrid.setAdapter(adapter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText("商家相册");
		backLayout.setVisibility(View.VISIBLE);
		albumGrid.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}

}
