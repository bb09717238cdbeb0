/*
 * Fills a pop-up list with one text row per BusinessZone name and marks the row whose position
 * equals selectedIndex as selected. Callers can swap the list or move the selection through the
 * setters, but neither setter redraws the list, so refresh() must be called after them for the
 * change to show.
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

import model.BusinessZone;

/**
 *描述 : 商圈弹窗的adapter
 *其他 : 该构造函数不提供默认的空构造函数
 */
public class BusinessZoneAdapter2 extends BaseAdapter {

    private List<BusinessZone> items;
    private Context context;

    /**
     * Position of the highlighted row, compared with each row index in getView; a value outside
     * 0..count-1 leaves every row unselected.
     */
    private int selectedIndex;

    public List<BusinessZone> getItems() {
        return items;
    }

    public void setItems(List<BusinessZone> items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 商圈弹窗的适配器构造函数
     *
     * @param context          上下文对象
     * @param items            items
     * @param selectedIndex    所选item的位置
     */
    public BusinessZoneAdapter2(Context context, List<BusinessZone> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the list never asks getView to read
        // from a missing list.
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
            view = LayoutInflater.from(context).inflate(R.layout.pop_business_sub_cat_item, null);
        }
        // No view holder is kept, so the text view is looked up again on every bind, including for
        // recycled rows.
        TextView btn_sub_cat_item = (TextView) view.findViewById(R.id.btn_sub_cat_item);
        btn_sub_cat_item.setText(items.get(i).name);
        // Both branches set the state so that a recycled row that was highlighted before loses its
        // highlight when it shows another position.
        if (selectedIndex == i) {
            btn_sub_cat_item.setSelected(true);
        } else {
            btn_sub_cat_item.setSelected(false);
        }
        return view;


    }

    public void refresh(){
        this.notifyDataSetChanged();
    }
}
