/*
 * Binds each BusinessBalanceItem to a business earnings row, showing the bill name, a signed
 * amount, the pay time and the resulting balance.
 */
package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.BusinessBalanceItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BusinessBalanceAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        BusinessBalanceItem com = (BusinessBalanceItem) item;
        bindItem(holder, com, isScrolling);
    }

    public BusinessBalanceAdapter(AbsListView view, List<BusinessBalanceItem> mDatas) {
        // This adapter shares its row layout with the earnings adapter and fills the same four
        // text views.
        super(view, mDatas, R.layout.item_business_earning_list);
    }

    public void bindItem(AdapterHolder holder, BusinessBalanceItem item, boolean isScrolling) {
        holder.setText(R.id.tv_name, item.bill_name);
        // Only oper_type "2" is shown as a debit with '-'. Every other code, including unknown
        // ones, gets '+', and the money string is not reformatted.
        if (item.oper_type.equals("2")) {
            holder.setText(R.id.tv_earning_money, "-" + item.money);
        } else {
            holder.setText(R.id.tv_earning_money, "+" + item.money);
        }
        holder.setText(R.id.tv_date, item.pay_time);
        holder.setText(R.id.tv_balance_money, item.balance_money);
    }

}
