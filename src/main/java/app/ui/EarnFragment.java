/*
 * Shows the stored-ticket earnings screen. On first creation it inflates the layout, looks up its
 * views and posts a signed request whose EarnCallback fills the amounts and then calls drawChart.
 * drawChart plots the seven daily values in s against the last seven days and labels the X axis
 * through DateLabelFormatter. The root view is kept across view recreation, so setup and the
 * request run only the first time. Taps on yesterday's earnings, balance and cumulative return
 * open their detail activities.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.DensityUtil;
import app.http.OkHttpClientManager;
import base.BaseSupportFragment;

import com.ixnoza.R;
import com.ixnoza.earn.BalanceDetailActivity;
import com.ixnoza.earn.CumulativeReturnActivity;
import com.ixnoza.earn.TotalYesterdayEarningActivity;

import component.ViewFinder;

import graphview.GraphView;
import graphview.GraphView.GraphViewData;
import graphview.GraphViewSeries;
import graphview.LineGraphView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 存票收益界面
 */
public class EarnFragment extends BaseSupportFragment implements View.OnClickListener {

    private View rootView;

    private TextView titleView;
    private GraphView chartView;//折线图
    private LinearLayout linearLayout;
    //昨日收益/总收益/万份收益/累计收益
    TextView yesterdayterView, totalView, wfsyView, cumulativeView;

    private int page = 1;

    double Y[];//天数对应的率值表
    long dayTime = 24 * 60 * 60 * 1000;//一天表示的时间毫秒数
    //每日收益
    String[] s = new String[]{"2.34", "2.45", "2.56", "2.66", "2.76", "2.88", "2.98"};

    /**
     * Fragment创建时被调用，初始化布局
     *
     * @param savedInstanceState 允许 Fragment 从以前终止的状态重新创建, 此状态在 onSaveInstanceState 中提供
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across onCreateView calls. Later calls only detach it from its old
        // parent, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.earn_fragment, container, false);
            initView(rootView);
            initData();
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initData() {
        titleView.setText("存票收益");
    }

    @Override
    public void initView(View faView) {
        titleView = (TextView) ViewFinder.find(faView, R.id.tv_topTitle);
        linearLayout = (LinearLayout) ViewFinder.find(faView, R.id.line_chart);
        //昨日收益/总收益/万份收益/累计收益
        yesterdayterView = (TextView) ViewFinder.find(faView, R.id.tv_yesterdayearn);
        totalView = (TextView) ViewFinder.find(faView, R.id.tv_totalMoney);
        wfsyView = (TextView) ViewFinder.find(faView, R.id.tv_wfsy);
        cumulativeView = ViewFinder.find(faView, R.id.tv_ljsy);

        // The cumulative-return row, the balance row and the yesterday value all route their
        // clicks to onClick.
        ViewFinder.find(faView, R.id.layout_cumulative_return).setOnClickListener(this);
        ViewFinder.find(faView, R.id.layout_balance).setOnClickListener(this);

        yesterdayterView.setOnClickListener(this);
    }

    @Override
    public void setListeners() {
        // Here setListeners only starts the earnings request; the click listeners are attached in
        // initView.
        loadEarnInfo();
    }

    private void loadEarnInfo() {
        // The request body carries no parameters, so postSigned gets an empty map.
        HashMap<String, String> map = new HashMap<>();
        String url = AppConfig.buildApiUrl(AppConfig.EARNINGS_PATH);
        OkHttpClientManager.postSigned(url, new EarnCallback(this), map);
    }

    /**
     * 绘制七天收益折线图
     */
    final void drawChart() {
        // 排序，y轴为从小到大
        Arrays.sort(Y);
        // Each point's X is now minus a whole number of days. With dayTime at 86,400,000 ms, s[0]
        // sits 604,800,000 ms (7 days) back and s[6] sits one day back. The points read s in its
        // original order, while Y was sorted just above.
        long currentDate = new Date().getTime();//当前系统时间long值
        GraphViewSeries.GraphViewSeriesStyle seriesStyle = new GraphViewSeries.GraphViewSeriesStyle(activity.getResources().getColor(R.color.tab_red), DensityUtil.dpToPx(activity, 2));
        GraphViewSeries series = new GraphViewSeries("", seriesStyle, new GraphViewData[]{
                new GraphViewData(currentDate - 7 * dayTime, Double.parseDouble(s[0])),
                new GraphViewData(currentDate - 6 * dayTime, Double.parseDouble(s[1])),
                new GraphViewData(currentDate - 5 * dayTime, Double.parseDouble(s[2])),
                new GraphViewData(currentDate - 4 * dayTime, Double.parseDouble(s[3])),
                new GraphViewData(currentDate - 3 * dayTime, Double.parseDouble(s[4])),
                new GraphViewData(currentDate - 2 * dayTime, Double.parseDouble(s[5])),
                new GraphViewData(currentDate - 1 * dayTime, Double.parseDouble(s[6])),
        });
        // A new LineGraphView is built on every call and appended to linearLayout at the end.
        chartView = new LineGraphView(activity, "");
        //是否画背景
        ((LineGraphView) chartView).setDrawBackground(true);
        ((LineGraphView) chartView).setBackgroundColor(Color.argb(128, 254, 232, 226));
        ((LineGraphView) chartView).setDataPointsRadius(0f);//节点半径
        int color = Color.parseColor("#808080");
        chartView.getGraphViewStyle().setGridColor(Color.parseColor("#D8DDE3"));//设置网格颜色
        chartView.getGraphViewStyle().setHorizontalLabelsColor(color);//设置横坐标颜色
        chartView.getGraphViewStyle().setVerticalLabelsColor(color);//设置纵坐标颜色
        // Seven horizontal labels match the seven data points.
        chartView.getGraphViewStyle().setNumHorizontalLabels(7);//设置横坐标标签个数
        chartView.getGraphViewStyle().setNumVerticalLabels(9);//设置纵坐标标签个数
        // Vertical labels are hidden, which matches DateLabelFormatter formatting only X values.
        chartView.setShowVerticalLabels(false);//是否显示纵坐标
        chartView.getGraphViewStyle().setTextSize(DensityUtil.dpToPx(activity, 8));//横坐标字体大小
        chartView.getGraphViewStyle().setLabelPadding(DensityUtil.dpToPx(activity, 15));//纵坐标字体大小
        chartView.addSeries(series);
        // The MM-dd pattern shows a two-digit month and day. For example, a point on March 5 is
        // labelled 03-05.
        final SimpleDateFormat dataFormat = new SimpleDateFormat("MM-dd", Locale.CHINESE);
        chartView.setCustomLabelFormatter(new DateLabelFormatter(this, dataFormat));
        linearLayout.addView(chartView);
    }


    @Override
    public void onClick(View v) {
        // Each of the three ids opens its own detail activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_yesterdayearn:
                Intent intent = new Intent(getActivity(), TotalYesterdayEarningActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.layout_balance:
                Intent balanceIntent = new Intent(getActivity(), BalanceDetailActivity.class);
                getActivity().startActivity(balanceIntent);
                break;
            case R.id.layout_cumulative_return:
                Intent cumulativeIntent = new Intent(getActivity(), CumulativeReturnActivity.class);
                getActivity().startActivity(cumulativeIntent);
                break;
        }
    }
}
