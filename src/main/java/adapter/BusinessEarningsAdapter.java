/*
 * Binds each BusinessEarningsItem to an earnings row, showing the name, the date, the balance and
 * the earning amount with a plus sign.
 */
package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.BusinessEarningsItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BusinessEarningsAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        BusinessEarningsItem com = (BusinessEarningsItem) item;
        bindItem(holder, com, isScrolling);
    }

    public BusinessEarningsAdapter(AbsListView view, List<BusinessEarningsItem> mDatas) {
        super(view, mDatas, R.layout.item_business_earning_list);
    }

    public void bindItem(AdapterHolder holder, BusinessEarningsItem item, boolean isScrolling) {
        holder.setText(R.id.tv_name, item.name);
        // Earnings always get '+'. The balance adapter, which uses the same layout, picks the sign
        // from oper_type instead. The value here is not reformatted.
        holder.setText(R.id.tv_earning_money, "+" + item.earning_money);
        holder.setText(R.id.tv_date, item.date);
        holder.setText(R.id.tv_balance_money, item.balance_money);
    }

}
