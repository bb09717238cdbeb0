/*
 * Receives EarnFragment's earnings response and shows the summary amounts in its text views. It
 * then turns the seven daily values into numbers and asks the fragment to draw the chart. Both
 * failure paths and the success path dismiss the loading dialog shown in onStart.
 */
package app.ui;

import android.widget.Toast;

import app.http.OkHttpClientManager;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.EarnInfo;

import org.kymjs.kjframe.utils.StringUtils;

class EarnCallback extends OkHttpClientManager.ResultCallback<EarnInfo> {

    final EarnFragment fragment;

    EarnCallback(EarnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        fragment.dismissLoadingDialog();
        Toast.makeText(fragment.activity, R.string.netError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(EarnInfo response) {
        fragment.dismissLoadingDialog();
        // seven_days_earning must hold at least seven numeric strings. Fewer throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException, before
        // the chart is drawn.
        fragment.s = response.seven_days_earning;
        fragment.yesterdayterView.setText(response.yesterday_earnings);
        fragment.totalView.setText(response.total_balance_money);
        fragment.wfsyView.setText(response.ten_thousand_earning);
        fragment.cumulativeView.setText(response.balance);
        // Y has to be filled before drawChart, because drawChart sorts it, while the plotted
        // points are parsed again from s.
        fragment.Y = new double[]{Double.valueOf(fragment.s[0]), Double.valueOf(fragment.s[1]),
                Double.valueOf(fragment.s[2]), Double.valueOf(fragment.s[3]),
                Double.valueOf(fragment.s[4]), Double.valueOf(fragment.s[5]), Double.valueOf(fragment.s[6])};
        fragment.drawChart();
    }

    @Override
    public void onServerError(String msg) {
        fragment.dismissLoadingDialog();
        if (!StringUtils.isEmpty(msg))
            Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
