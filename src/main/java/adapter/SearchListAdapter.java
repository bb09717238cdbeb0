/*
 * Binds each SearchList record into an item_search_list row through the KJAdapter base and puts
 * its kewwords text into the title view; convert only delegates to bindItem, which does not use
 * the boolean flag.
 */
package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.SearchList;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class SearchListAdapter extends KJAdapter<SearchList> {

    public SearchListAdapter(AbsListView view, List<SearchList> data) {
        super(view, data, R.layout.item_search_list);
    }

    @Override
    public void convert(AdapterHolder helper, SearchList item, boolean b) {
        bindItem(helper, item, b);
    }

    public void bindItem(AdapterHolder holder, SearchList item, boolean b) {
        holder.setText(R.id.tv_title, item.kewwords);
    }
}
