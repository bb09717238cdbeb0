/*
 * Fetches the earnings summary for EarnActivity and fills its four text fields. It then converts
 * the seven daily figures to doubles in earningValues and calls drawChart, so the chart is drawn
 * only after that array exists. A failure closes the loading dialog and shows a short toast.
 */
package com.personal;

import android.widget.Toast;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;

import model.EarnInfo;

import org.kymjs.kjframe.utils.StringUtils;

class EarnInfoCallback extends ResultCallback<EarnInfo> {
    final EarnActivity activity;

    EarnInfoCallback(EarnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        Toast.makeText(activity, R.string.netError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(EarnInfo result) {
        activity.dismissLoadingDialog();

        // seven_days_earning must hold at least seven numeric strings. With fewer, indexing
        // throws, and a non-numeric entry throws NumberFormatException; either way this happens
        // before drawChart runs.
        activity.dailyRates = result.seven_days_earning;

        activity.yesterdayEarningText.setText(result.yesterday_earnings);
        activity.totalMoneyText.setText(result.total_balance_money);
        activity.pendingEarningText.setText(result.ten_thousand_earning);
        activity.cumulativeEarningText.setText(result.balance);

        // Entries 0 to 6 are copied in order, so earningValues[i] matches dailyRates[i].
        activity.earningValues = new double[]{
                Double.valueOf(activity.dailyRates[0]),
                Double.valueOf(activity.dailyRates[1]),
                Double.valueOf(activity.dailyRates[2]),
                Double.valueOf(activity.dailyRates[3]),
                Double.valueOf(activity.dailyRates[4]),
                Double.valueOf(activity.dailyRates[5]),
                Double.valueOf(activity.dailyRates[6])};

        activity.drawChart();
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
