/*
 * Lists business categories as text items and marks the one at selectedIndex as selected. Every
 * getView call rebinds both the title and the selected state. A change of selection therefore
 * shows only once the list redraws.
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

import model.BusinessCate;

public class BusinessCatAdapter extends BaseAdapter {

    private Context context;
    private List<BusinessCate> categories;
    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // This setter does not notify the list, so call notifyDataSetChanged afterwards to move
        // the selected state to the new row.
        this.selectedIndex = selectedIndex;
    }

    public BusinessCatAdapter(Context ctx, List<BusinessCate> cates, int index) {
        super();
        this.context = ctx;
        this.categories = cates;
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so no position is ever requested from getView.
        if (categories == null || categories.size() == 0) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_business_cat_item, null);
        }
        TextView catName = (TextView) convertView.findViewById(R.id.btn_cat_item);
        catName.setText(categories.get(position).title);

        // Both branches are needed because a recycled row may still carry the selected state of
        // another position.
        if (selectedIndex == position) {
            catName.setSelected(true);
        } else {
            catName.setSelected(false);
        }

        return convertView;
    }

}
