/*
 * Lists the zones of a city as text items and marks the one at selectedIndex as selected, using
 * the same row layout as the category adapter. Every getView call rebinds the name and the
 * selected state, so calling refresh after a selection change redraws the marks.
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

import model.CityZone;

public class BusinessZoneAdapter extends BaseAdapter {

    private Context context;
    private List<CityZone> cities;
    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // This setter only stores the index, so follow it with refresh to redraw the selected
        // state.
        this.selectedIndex = selectedIndex;
    }

    public BusinessZoneAdapter(Context ctx, List<CityZone> cates, int index) {
        super();
        this.context = ctx;
        this.cities = cates;
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is not asked for any position.
        if (cities == null || cities.size() == 0) {
            return 0;
        }
        return cities.size();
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
        TextView zoneName = (TextView) convertView.findViewById(R.id.btn_cat_item);
        zoneName.setText(cities.get(position).name);

        // The false branch clears a selected state that a recycled row may keep from another
        // position.
        if (selectedIndex == position) {
            zoneName.setSelected(true);
        } else {
            zoneName.setSelected(false);
        }
        return convertView;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

}
