/*
 * Shows an earnings screen with a line chart and links to related detail screens. setRootView sets
 * the layout and at once posts a signed request, with EarnInfoCallback given this activity.
 * drawChart sorts earningValues and plots the seven fixed dailyRates values against the seven days
 * before now, adding the chart to chartLayout. onClick maps view ids to finishing the screen or
 * starting one of four activities.
 */
package com.personal;

import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.DensityUtil;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;
import com.ixnoza.earn.BalanceDetailActivity;
import com.ixnoza.earn.CumulativeReturnActivity;
import com.ixnoza.earn.TotalYesterdayEarningActivity;

import graphview.GraphView;
import graphview.GraphViewSeries;
import graphview.LineGraphView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;

public class EarnActivity extends BaseFragActivity implements View.OnClickListener {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleText;
	@BindView(click = true, id = R.id.tv_yesterdayearn)
	TextView yesterdayEarningText;
	@BindView(id = R.id.tv_totalMoney)
	TextView totalMoneyText;
	@BindView(id = R.id.tv_wfsy)
	TextView pendingEarningText;
	@BindView(id = R.id.tv_ljsy)
	TextView cumulativeEarningText;
	@BindView(id = R.id.line_chart)
	private LinearLayout chartLayout;
	@BindView(click = true, id = R.id.layout_cumulative_return)
	private LinearLayout cumulativeReturnLayout;
	@BindView(click = true, id = R.id.layout_balance)
	private LinearLayout balanceLayout;
	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;
	@BindView(click = true, id = R.id.btn_transfer)
	private Button transferButton;

	private View placeholderView;

	private GraphView graphView;
	double[] earningValues;
	private int selectedIndex = 1;

	/**
	 * One day in milliseconds (86,400,000), used to step each chart point back from the current
	 * time.
	 */
	long oneDayMillis = DateUtils.DAY_IN_MILLIS;
	/**
	 * Seven rate strings parsed as the chart's y-values. Index 0 is plotted at seven days ago and
	 * index 6 at one day ago.
	 */
	String[] dailyRates = { "2.34", "2.45", "2.56", "2.66", "2.76", "2.88", "2.98" };

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.earn_fragment);
		// The earnings request is sent as soon as the layout is set.
		loadEarningData();
	}

	@Override
	public void initData() {
		titleText.setText("存票收益");
		backLayout.setVisibility(View.VISIBLE);
	}

	private void loadEarningData() {
		HashMap<String, String> params = new HashMap<String, String>();
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.EARNINGS_PATH), new EarnInfoCallback(this),
				params);
	}

	final void drawChart() {
		// Sorts earningValues in place, reordering the array itself. It throws
		// NullPointerException if the array has not been assigned.
		Arrays.sort(earningValues);

		// X-values are epoch milliseconds. With now = T, the first point sits at T minus 7 days
		// and the last at T minus 1 day, so the current day has no point.
		long now = new Date().getTime();
		// 准备数据
		GraphViewSeries earningSeries = new GraphViewSeries("",
				new GraphViewSeries.GraphViewSeriesStyle(getResources().getColor(R.color.tab_red), DensityUtil.dip2px(this, 2.0F)),
				new GraphView.GraphViewData[] {
						new GraphView.GraphViewData(now - 7 * oneDayMillis, Double.parseDouble(dailyRates[0])),
						new GraphView.GraphViewData(now - 6 * oneDayMillis, Double.parseDouble(dailyRates[1])),
						new GraphView.GraphViewData(now - 5 * oneDayMillis, Double.parseDouble(dailyRates[2])),
						new GraphView.GraphViewData(now - 4 * oneDayMillis, Double.parseDouble(dailyRates[3])),
						new GraphView.GraphViewData(now - 3 * oneDayMillis, Double.parseDouble(dailyRates[4])),
						new GraphView.GraphViewData(now - 2 * oneDayMillis, Double.parseDouble(dailyRates[5])),
						new GraphView.GraphViewData(now - 1 * oneDayMillis, Double.parseDouble(dailyRates[6]))
						});
		// The casts are needed because graphView is declared as the base GraphView type.
		graphView = new LineGraphView(this, "");
		((LineGraphView) graphView).setDrawBackground(true);
		((LineGraphView) graphView).setBackgroundColor(Color.argb(128, 254, 232, 226));
		((LineGraphView) graphView).setDataPointsRadius(0f);
		int colorGrey = Color.parseColor("#808080");
		graphView.getGraphViewStyle().setGridColor(Color.parseColor("#D8DDE3"));
		graphView.getGraphViewStyle().setHorizontalLabelsColor(colorGrey);
		graphView.getGraphViewStyle().setVerticalLabelsColor(colorGrey);
		// Seven horizontal labels, one per data point. The nine vertical labels are configured but
		// hidden by the next call.
		graphView.getGraphViewStyle().setNumHorizontalLabels(7);
		graphView.getGraphViewStyle().setNumVerticalLabels(9);
		graphView.setShowVerticalLabels(false);
		graphView.getGraphViewStyle().setTextSize(DensityUtil.dip2px(this, 8.0F));
		graphView.getGraphViewStyle().setLabelPadding(DensityUtil.dip2px(this, 15.0F));

		// 添加数据
		graphView.addSeries(earningSeries);
		// Labels are formatted as two-digit month, a dash, then two-digit day, and used by
		// EarnDateLabelFormatter.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINESE);

		graphView.setCustomLabelFormatter(new EarnDateLabelFormatter(this, dateFormat));

		// Every call appends a new chart view to chartLayout; earlier views are not removed here.
		chartLayout.addView(graphView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_yesterdayearn:
			startActivity(new Intent(this, TotalYesterdayEarningActivity.class));
			break;
		case R.id.layout_balance:
			startActivity(new Intent(this, BalanceDetailActivity.class));
			break;
		case R.id.layout_cumulative_return:
			startActivity(new Intent(this, CumulativeReturnActivity.class));
			break;
		case R.id.btn_transfer:
			startActivity(new Intent(this, RechargeAct.class));
			break;
		default:
			break;
		}
	}
}
