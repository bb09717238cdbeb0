package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.StoreItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * List of store names bound through the item_store layout.
 */
public class StoreAdapter extends KJAdapter<StoreItem> {

    public StoreAdapter(AbsListView view, List<StoreItem> data) {
        super(view, data, R.layout.item_store);
    }

    /**
     * 绑定数据并初始化视图
     *
     * @param helper   帮助类
     * @param item     类型
     * @param b        滑动标记值
     */
    @Override
    public void convert(AdapterHolder helper, StoreItem item, boolean b) {
        // Binding is done in bindItem so convert only passes the holder and item on.
        bindItem(helper, item ,b);
    }
    /**
     * 绑定数据
     *
     * @param holder  帮助类
     * @param item    类
     * @param b       滑动标记值
     */
    public void bindItem(AdapterHolder holder, StoreItem item, boolean b) {
        // Only the name is bound; the layout's other views keep their inflated content.
        holder.setText(R.id.tv_store_name, item.name);
    }
}
