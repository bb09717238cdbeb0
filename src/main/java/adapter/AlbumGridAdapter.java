/*
 * Fills a grid with rounded-corner images, one for each URL string in the list. Each cell is
 * inflated once and then reused. Its CornerImageView is kept in a ViewHolder set as the view's
 * tag, so rebinding skips the lookup.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnoza.R;

import component.CornerImageView;

import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    private LayoutInflater inflater;

    public AlbumGridAdapter(Context context, List<String> list) {
        items = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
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
            convertView = inflater.inflate(R.layout.album_grid_item, null);
            holder.image = (CornerImageView) convertView
                    .findViewById(R.id.image_corner);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // find_nopic is passed as the default image on every bind, for new and recycled cells
        // alike, before this position's string is loaded.
        holder.image.setinitDefaultImg(R.mipmap.find_nopic);
        holder.image.loadImage(items.get(position));
        return convertView;
    }

    class ViewHolder {
        CornerImageView image;
    }
}
