/*
 * Binds each BankInfo to a bank row: the name goes into a text view and the icon URL is loaded
 * into a rounded-corner image view.
 */
package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import component.CornerImageView;

import java.util.List;

import model.BankInfo;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BankListAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        // The list given to the constructor holds BankInfo objects, so this cast matches every
        // item it supplies.
        BankInfo com = (BankInfo) item;
        bindItem(holder, com, isScrolling);
    }

    public BankListAdapter(AbsListView view, List<BankInfo> mDatas) {
        super(view, mDatas, R.layout.item_bank_list);
    }

    public void bindItem(AdapterHolder holder, BankInfo item, boolean isScrolling) {
        CornerImageView wiv = holder.getView(R.id.wiv_bank);
        holder.setText(R.id.tv_bankname, item.bank_name);
        wiv.loadImage(item.icon);
    }

}
