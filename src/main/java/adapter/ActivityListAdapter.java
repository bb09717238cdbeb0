/*
 * Shows a list where each row is one image loaded from the URL in an ActivityItem's img field.
 * Rows use the view-holder pattern: a row is inflated only when the list offers no recycled view,
 * and the holder stored in the view's tag gives later binds direct access to the image view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnoza.R;

import component.WebImageView;

import java.util.List;

import model.ActivityItem;

public class ActivityListAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityItem> items;
    private LayoutInflater inflater;

    public ActivityListAdapter(Context c, List<ActivityItem> list) {
        context = c;
        items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_activity_list, null);
            holder.image = (WebImageView) convertView.findViewById(R.id.civ_act);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setOptions runs on every bind, for new and recycled rows alike, and always before
        // loadUrl is called with this position's URL.
        holder.image.setOptions();
        holder.image.loadUrl(items.get(position).img.url);
        return convertView;
    }

    public class ViewHolder {
        WebImageView image;
    }
}
