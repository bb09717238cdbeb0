/*
 * Binds PlusGoldItem records into plus_gold_item rows through the KJAdapter base, which calls
 * convert for each row, and convert hands the work to bindItem. Each row shows a round icon with a
 * fallback image, the name, and a distance in metres or kilometres. It also shows the first
 * activity title when there is one and the description when it is non-empty.
 */
package adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnoza.R;

import component.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

import model.PlusGoldItem;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 描述 : 商家列表Adapter
 */
public class PlusGoldAdapter extends KJAdapter<PlusGoldItem> {

    /**
     * Always prints two decimals, so 2.5 becomes "2.50" and 800 becomes "800.00".
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.00");

    public PlusGoldAdapter(AbsListView view, List<PlusGoldItem> data) {
        super(view, data, R.layout.plus_gold_item);
    }

    /**
     * 绑定数据并初始化视图
     *
     * @param helper   帮助类
     * @param item     类型
     * @param b        滑动标记值
     */
    @Override
    public void convert(AdapterHolder helper, PlusGoldItem item, boolean b) {
        bindItem(helper, item, b);
    }

    /**
     * 绑定数据
     *
     * @param holder    帮助类
     * @param item      类
     * @param b         滑动标记值
     */
    public void bindItem(AdapterHolder holder, PlusGoldItem item, boolean b) {
        RoundImageView rv_busicon = holder.getView(R.id.rv_busicon);
        LinearLayout lin_act = holder.getView(R.id.lin_act);
        TextView tv_acttitle = holder.getView(R.id.tv_acttitle);
        rv_busicon.loadImage(item.icon, R.mipmap.nopic_icon);
        holder.setText(R.id.tv_busname, item.name);
        // 超过1000米时以公里显示
        if (Double.parseDouble(item.distance) > 1000) {
            holder.setText(R.id.tv_collectnum, distanceFormat.format(Double.parseDouble(item.distance) / 1000) + "km");
        } else {
            holder.setText(R.id.tv_collectnum, distanceFormat.format(Double.parseDouble(item.distance)) + "m");
        }
        // Only the first activity is shown, and a null or empty list hides the whole activity row;
        // setting GONE explicitly stops a recycled row from keeping an old title.
        if (item.stores_activity != null && item.stores_activity.size() > 0) {
            lin_act.setVisibility(View.VISIBLE);
            tv_acttitle.setText(item.stores_activity.get(0).title);
        } else {
            lin_act.setVisibility(View.GONE);
        }
        TextView tv_desc = holder.getView(R.id.tv_desc);
        // Visibility is set in both branches so that a reused row that showed a description does
        // not keep showing it for an item with none.
        if(! StringUtils.isEmpty(item.describes)){
            tv_desc.setVisibility(View.VISIBLE);
        tv_desc.setText(item.describes);
        }else{
            tv_desc.setVisibility(View.GONE);
        }
    }
}
