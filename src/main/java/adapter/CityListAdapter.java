/*
 * Binds each CityItem to a city row and puts only its title into the name text view. convert casts
 * each list object to CityItem before binding.
 */
package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.CityItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class CityListAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        CityItem com = (CityItem) item;
        bindItem(holder, com, isScrolling);
    }

    public CityListAdapter(AbsListView view, List<CityItem> mDatas) {
        super(view, mDatas, R.layout.item_city_list);
    }

    public void bindItem(AdapterHolder holder, CityItem item, boolean isScrolling) {
        holder.setText(R.id.tv_cityname, item.title);
    }

}
