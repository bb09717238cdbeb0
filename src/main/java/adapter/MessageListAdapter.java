/*
 * Binds each MessageItem to a message row, showing its title and creation time as given, without
 * formatting. convert casts each list object to MessageItem before binding.
 */
package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import java.util.List;

import model.MessageItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class MessageListAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        MessageItem com = (MessageItem) item;
        bindItem(holder, com, isScrolling);
    }

    public MessageListAdapter(AbsListView view, List<MessageItem> mDatas) {
        super(view, mDatas, R.layout.item_msg_list);
    }

    public void bindItem(AdapterHolder holder, MessageItem item, boolean isScrolling) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_ctime, item.c_time);
    }

}
