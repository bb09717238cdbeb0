/*
 * Lists StoreDetailAll records in item_store_list rows that show the store name, with a phone icon
 * that opens the dialer for that store's number. Rows are recycled through a view holder kept in
 * each view's tag, and the dial listener is attached again on every getView call.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoza.R;

import java.text.DecimalFormat;
import java.util.List;

import model.StoreDetailAll;

/**
 * 描述 : 全部门店Adapter
 */
public class StoreAllListAdapter extends BaseAdapter {

    DecimalFormat distanceFormat = new DecimalFormat("0.00");
    private LayoutInflater inflater;
    private List<StoreDetailAll> stores;
    Context context;

    /**
     * 列表项视图缓存类
     */
    public class StoreAllViewHolder {
        TextView nameView;
        TextView distanceView;
        TextView addressView;
        ImageView telView;
    }

    /**
     * 门店全部列表适配器构造函数
     * @param context       上下文对象
     * @param stores        集合
     */
    public StoreAllListAdapter(Context context, List<StoreDetailAll> stores) {
        this.context = context;
        this.stores = stores;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stores.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        StoreAllViewHolder holder = null;
        // Only the name and phone views are looked up here, so the holder's distance and address
        // fields stay null in this adapter.
        if (convertView == null) {
            holder = new StoreAllViewHolder();
            convertView = inflater.inflate(R.layout.item_store_list, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_store_name);
            holder.telView = (ImageView) convertView
                    .findViewById(R.id.img_tel);
            convertView.setTag(holder);
        } else {
            holder = (StoreAllViewHolder) convertView.getTag();
        }

        // Declared final so that the anonymous click listener below can capture the store for this
        // position.
        final StoreDetailAll item = stores.get(position);
        // The listener is replaced on each bind so that a tap on a recycled row dials the store it
        // now shows, not the one it showed before.
        holder.telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user places
                // the call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + item.tel)));
            }
        });

        holder.nameView.setText(item.store_name);

        return convertView;
    }
}
