package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.TotalEarningsItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 描述 : 累计收益列表Adapter
 */
public class TotalEarningsAdapter extends KJAdapter<TotalEarningsItem> {

    /**
     * Shares item_cumulative_return_list with TotalYesterdayEarningsAdapter, so both lists bind
     * the same view ids.
     */
    public TotalEarningsAdapter(AbsListView view, List<TotalEarningsItem> data) {
        super(view, data, R.layout.item_cumulative_return_list);
    }

    /**
     * 绑定数据并初始化视图
     *
     * @param helper   帮助类
     * @param item     类型
     * @param b        滑动标记值
     */
    @Override
    public void convert(AdapterHolder helper, TotalEarningsItem item, boolean b) {
        bindItem(helper, item, b);
    }

    /**
     * 绑定数据
     *
     * @param holder    帮助类
     * @param item      类
     * @param b         滑动标记值
     */
    public void bindItem(AdapterHolder holder, TotalEarningsItem item, boolean b) {
        holder.setText(R.id.tv_business_name, item.business_name);
        // The amount is appended after a plus sign unformatted, so its text appears exactly as
        // received.
        holder.setText(R.id.tv_total_earning_money, "+"+item.total_earning_money);
    }
}
