/*
 * Binds each BusinessItem to a business row with its icon, name, category, zone, formatted
 * distance and an optional description.
 */
package adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnoza.R;

import app.common.DistanceFormatter;

import component.WebImageView;

import java.util.List;

import model.BusinessItem;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BusinessListAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        BusinessItem com = (BusinessItem) item;
        bindItem(holder, com, isScrolling);
    }

    public BusinessListAdapter(AbsListView view, List<BusinessItem> mDatas) {
        super(view, mDatas, R.layout.item_bus_list);
    }

    public void bindItem(AdapterHolder holder, BusinessItem item, boolean isScrolling) {
        WebImageView wiv = holder.getView(R.id.rv_busicon);
        // The icon URL is loaded with find_nopic given as the default image resource.
        wiv.loadImage(item.icon, R.mipmap.find_nopic);
        holder.setText(R.id.tv_busname, item.name);
        holder.setText(R.id.tv_type, item.cate_name);
        holder.setText(R.id.tv_zone, item.zone_name);
        holder.setText(R.id.tv_distance, DistanceFormatter.format(item.distance));
        TextView tv_desc = holder.getView(R.id.tv_desc);

        // A null or empty description hides the view with GONE, so the row collapses instead of
        // keeping a blank line. The VISIBLE branch is needed because a recycled row may have been
        // hidden.
        if (!StringUtils.isEmpty(item.describes)) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(item.describes);
        } else {
            tv_desc.setVisibility(View.GONE);
        }
    }

}
