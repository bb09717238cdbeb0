/*
 * Fills a pop-up list with one text row per CateTwo title, using the same row layout and selection
 * handling as BusinessZoneAdapter2. selectedIndex marks the highlighted row. setItems and
 * setSelectedIndex only store their values, so refresh() must follow them before the list redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnoza.R;

import java.util.List;

import model.CateTwo;

/**
 *描述 : 分类弹窗的adapter
 *其他 : 该构造函数不提供默认的空构造函数
 */
public class SubCategoryAdapter extends BaseAdapter {

    private List<CateTwo> items;
    private Context context;

    /**
     * Compared with each row position in getView; -1 or any other out-of-range value highlights no
     * row.
     */
    private int selectedIndex;

    public List<CateTwo> getItems() {
        return items;
    }

    public void setItems(List<CateTwo> items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 分类弹窗的适配器构造函数
     *
     * @param context          上下文对象
     * @param items            items
     * @param selectedIndex    所选item的位置
     */
    public SubCategoryAdapter(Context context, List<CateTwo> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as 0 rows, so getView never reads from a missing list.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The row is inflated with no parent, and because no holder is kept, the text view is
            // found again on every bind.
            view = LayoutInflater.from(context).inflate(R.layout.pop_business_sub_cat_item, null);
        }
        TextView tvSubCatItem = (TextView) view.findViewById(R.id.btn_sub_cat_item);
        tvSubCatItem.setText(items.get(i).title);
        // Setting selected in both branches clears any state left on a recycled row.
        if (selectedIndex == i) {
            tvSubCatItem.setSelected(true);
        } else {
            tvSubCatItem.setSelected(false);
        }
        return view;
    }

    public void refresh(){
        this.notifyDataSetChanged();
    }
}
