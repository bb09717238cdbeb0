package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.TotalYesterdayEarningsItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 描述 : 昨日收益列表Adapter
 */
public class TotalYesterdayEarningsAdapter extends KJAdapter<TotalYesterdayEarningsItem> {

    /**
     * Reuses the cumulative-earnings row layout and differs only in which amount field is shown.
     */
    public TotalYesterdayEarningsAdapter(AbsListView view, List<TotalYesterdayEarningsItem> data) {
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
    public void convert(AdapterHolder helper, TotalYesterdayEarningsItem item, boolean b) {
        bindItem(helper, item, b);
    }

    /**
     * 绑定数据
     *
     * @param holder    帮助类
     * @param item      类
     * @param b         滑动标记值
     */
    public void bindItem(AdapterHolder holder, TotalYesterdayEarningsItem item, boolean b) {
        holder.setText(R.id.tv_business_name, item.business_name);
        // Shows earning_money with a leading plus, unformatted, in the same view the cumulative
        // list uses for totals.
        holder.setText(R.id.tv_total_earning_money, "+"+item.earning_money);
    }
}
