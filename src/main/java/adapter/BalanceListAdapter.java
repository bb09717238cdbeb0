/*
 * Binds each BalanceItem to a cumulative-return row, showing the business name and the balance
 * with a plus sign in front.
 */
package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.BalanceItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BalanceListAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        BalanceItem com = (BalanceItem) item;
        bindItem(holder, com, isScrolling);
    }

    public BalanceListAdapter(AbsListView view, List<BalanceItem> mDatas) {
        super(view, mDatas, R.layout.item_cumulative_return_list);
    }

    public void bindItem(AdapterHolder holder, BalanceItem item, boolean isScrolling) {
        holder.setText(R.id.tv_business_name, item.business_name);
        // balance_money is shown as given with only '+' added and no number formatting, so "12.5"
        // shows as "+12.5".
        holder.setText(R.id.tv_total_earning_money, "+" + item.balance_money);
    }

}
