/*
 * Applies a recharge rule picked in RuleAdapter to RechargeDetailAct: it shows the rule's bonus
 * text, clears the typed amount, copies the rule's amounts into the activity and refreshes the
 * recharge button.
 */
package com.personal;

import android.view.View;

import adapter.RuleAdapter;

import model.RuleItem;

class  RuleSelectedListener implements RuleAdapter.OnRuleSelectedListener{

    final RechargeDetailAct activity;

    RuleSelectedListener(RechargeDetailAct act){activity=act;}

    @Override
    public void onRuleSelected(RuleItem ruleItem) {
        // parseFloat throws if back_money is null or not a number. The description is shown only
        // when the bonus is above zero.
        if(Float.parseFloat(ruleItem.back_money)>0){
            activity.descText.setVisibility(View.VISIBLE);
        }
        else {
            activity.descText.setVisibility(View.GONE);
        }
        // The text is set even when the view has just been hidden, so it is already correct if a
        // later rule makes it visible.
        activity.descText.setText(ruleItem.name+"送"+ruleItem.back_money+" 多充多送");
        // The edit box is emptied because the amount now comes from the chosen rule. money and
        // backMoney are set from the rule before the button is updated.
        activity.moneyEdit.setText("");
        // From here on, the amount to pay is the rule's buy_money and no longer anything that was
        // typed.
        activity.money = ruleItem.buy_money;
        activity.backMoney = ruleItem.back_money;
        // INVISIBLE hides the bonus layout but keeps its space, so the layout does not shift when
        // a rule is picked.
        activity.backMoneyLayout.setVisibility(View.INVISIBLE);
        activity.updateRechargeButton();
    }

}
