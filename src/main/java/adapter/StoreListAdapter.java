/*
 * Lists StoreDetail records in item_store_list rows showing the name, the address, a distance in
 * kilometres and a phone icon that opens the dialer. Child views are cached in a holder in each
 * row's tag. Each bind attaches the dial listener again and resets the distance text, so recycled
 * rows show only the current store's data.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoza.R;

import java.text.DecimalFormat;
import java.util.List;

import model.StoreDetail;

public class StoreListAdapter extends BaseAdapter {

    /**
     * Always prints two decimals and is used only for the distance text.
     */
    DecimalFormat distanceFormat = new DecimalFormat("0.00");
    private LayoutInflater inflater;
    private List<StoreDetail> stores;
    Context context;

    /**
     * Holds the four child views, found once when a row is first inflated.
     */
    public class StoreViewHolder {
        TextView nameView;
        TextView distanceView;
        TextView addressView;
        ImageView telView;
    }

    public StoreListAdapter(Context context, List<StoreDetail> stores) {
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

        StoreViewHolder holder = null;
        if (convertView == null) {
            holder = new StoreViewHolder();
            convertView = inflater.inflate(R.layout.item_store_list, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_store_name);
            holder.distanceView = (TextView) convertView
                    .findViewById(R.id.tv_distance);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.tv_addr);
            holder.telView = (ImageView) convertView
                    .findViewById(R.id.img_tel);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }

        // Declared final so that the anonymous click listener captures the store for this
        // position.
        final StoreDetail item = stores.get(position);
        holder.telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user places
                // the call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + item.tel)));
            }
        });

        holder.nameView.setText(item.name);

        // When range is empty the distance text is cleared, so a recycled row drops its old value.
        if (!TextUtils.isEmpty(item.range)) {
            // range holds metres as a string: "1500" gives 1.5f, which passes through its string
            // form "1.5" into a double and is shown as "1.50km"; a non-numeric value makes
            // parseFloat throw.
            float distance = Float.parseFloat(item.range) / 1000;
            holder.distanceView.setText(distanceFormat.format(Double.parseDouble(distance + "")) + "km");
        } else {
            holder.distanceView.setText("");
        }

        // The address is set on every bind, so a recycled row always takes the current store's
        // address.
        holder.addressView.setText(item.address);
        return convertView;
    }
}
