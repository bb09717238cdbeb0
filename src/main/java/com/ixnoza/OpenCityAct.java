/*
 * Screen for asking that a city be opened. It shows the city named by the city_name extra, loads
 * its current count from the vote-detail path, and lets the user vote through the vote path. Both
 * requests send only city_name, and each passes its reply to its own callback. A stored preference
 * marks cities already voted for.
 */
package com.ixnoza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import customdialog.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 开通城市
 *
 */
public class OpenCityAct extends BaseFragActivity {
	
	@BindView(id=R.id.lin_back, click=true)
	private LinearLayout backLayout;
	
	@BindView(id=R.id.tv_openNum)
	TextView openNumView;
	@BindView(id=R.id.tv_cityname)
	TextView cityNameView;
	@BindView(id=R.id.tv_vote, click=true)
	TextView voteView;
	
	String cityName;
	ConfirmDialog dialog;
	
	@Override
	public void setRootView() {
		super.setRootView();
		this.setContentView(R.layout.activity_open_city);

	}
	
	@Override
	public void initData() {
		super.initData();
		cityName = getIntent().getStringExtra("city_name");
		// The vote flag is stored per city name.
		if(PreferenceHelper.readBoolean(aty, "other", "vote" + cityName)) {
			voteView.setBackgroundResource(R.drawable.btn_shape_yellow);
			voteView.setText("已助力开通该城市存票");
			voteView.setClickable(false);
		}
		// The confirmation dialog is built and given its text up front, so it is ready before any
		// vote reply arrives.
		dialog = new ConfirmDialog(aty);
		dialog.build();
		dialog.setContent("感谢您的参与,我们将尽快开通该城市存票服务");
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		loadOpenNum();
	}

	private void loadOpenNum(){
		 Map<String, String> mapParams = new HashMap<String ,String>();
		 mapParams.put("city_name", cityName);
		 OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.CITY_VOTE_DETAIL_PATH), new OpenCityInfoCallback(this), mapParams);
	}
	
	private void vote(){
		 Map<String, String> mapParams = new HashMap<String ,String>();
		 mapParams.put("city_name", cityName);
		 OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.CITY_VOTE_PATH), new OpenCityVoteCallback(this), mapParams);
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.tv_vote:
			vote();
			break;
		default:
			break;
		}
	}
}
