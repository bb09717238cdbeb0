/*
 * Loads a store's recharge details into RechargeDetailAct: it sets the title, store name and
 * balance, and keeps in ruleItems only the rules whose type is "2". It preselects the first kept
 * rule by copying its buy and back amounts into money and backMoney before calling
 * updateRechargeButton. The description line is shown only when that first rule's back_money is
 * above zero.
 */
package com.personal;

import android.view.View;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;

import model.RechargeDetail;
import model.RuleItem;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class RechargeDetailCallback extends ResultCallback<RechargeDetail> {
    final RechargeDetailAct activity;

    RechargeDetailCallback(RechargeDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(RechargeDetail result) {
        activity.dismissLoadingDialog();

        activity.rechargeDetail = result;
        activity.titleText.setText(activity.rechargeDetail.business_name + "  充值");
        activity.shopNameText.setText(activity.rechargeDetail.business_name);
        activity.balanceText.setText("¥" + activity.rechargeDetail.balance_money);

        int size = result.rule.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) { // 只获取type=2的规则
                if (activity.rechargeDetail.rule.get(i).type.equals("2")) {
                    // Rules are appended without clearing ruleItems first, so a second successful
                    // load adds the same rules again.
                    activity.ruleItems.add(result.rule.get(i));
                }
            }

            // The rest needs at least one rule of type "2"; with none there is nothing to show.
            if (activity.ruleItems.isEmpty()) {
                return;
            }
            // back_money is parsed as a float: for example, "0" hides descText and "20" shows it.
            // The text is set either way.
            if (Float.parseFloat(activity.ruleItems.get(0).back_money) > 0) {
                activity.descText.setVisibility(View.VISIBLE);
            } else {// 如果赠送金额为0则隐藏
                activity.descText.setVisibility(View.GONE);
            }

            activity.descText.setText(activity.ruleItems.get(0).name + "送"
                    + activity.ruleItems.get(0).back_money + " 多充多送");
            activity.adapter.notifyDataSetChanged();

            // 默认选中第一个公式
            activity.money = activity.ruleItems.get(0).buy_money;

            activity.backMoney = activity.ruleItems.get(0).back_money;
            // This is called after money and backMoney are set, so the button reflects the
            // preselected rule.
            activity.updateRechargeButton();
        }
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
