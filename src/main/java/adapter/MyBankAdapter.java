/*
 * Binds each saved bank card to a row with the bank name, the logo and a masked card number that
 * shows only the last four digits.
 */
package adapter;

import android.widget.AbsListView;

import com.ixnoza.R;

import component.WebImageView;

import java.util.List;

import model.MyBank;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class MyBankAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        MyBank com = (MyBank) item;
        bindItem(holder, com, isScrolling);
    }

    public MyBankAdapter(AbsListView view, List<MyBank> mDatas) {
        super(view, mDatas, R.layout.item_mybank_list);
    }

    private char bankNoChars[];
    /**
     * Rebuilt on every bindItem call, so it holds only the row that was bound last.
     */
    private StringBuffer bankNoBuffer;

    public void bindItem(AdapterHolder holder, MyBank item, boolean isScrolling) {
        WebImageView wiv = holder.getView(R.id.wiv_bank);
        holder.setText(R.id.tv_bankname, item.bank_name);
        String star = "";
        // Adds one '*' for each character before the last four. bank_no needs at least four
        // characters for the substring below.
        for (int i = 0; i < (item.bank_no.length() - 4); i++) {
            star += "*";
        }
        bankNoBuffer = new StringBuffer();
        bankNoBuffer.append(star
                + item.bank_no.substring(item.bank_no.length() - 4, item.bank_no.length()));
        // The buffer grows as spaces are inserted, so the checks at 4, 9, 14 and 19 fall after
        // every four characters. A 16-digit number becomes "**** **** **** 5678".
        for (int i = 0; i < bankNoBuffer.length(); i++) {
            if (i == 4 || i == 9 || i == 14 || i == 19) {
                bankNoBuffer.insert(i, ' ');
            }
        }
        bankNoChars = new char[bankNoBuffer.length()];
        bankNoBuffer.getChars(0, bankNoBuffer.length(), bankNoChars, 0);
        holder.setText(R.id.tv_bankno, bankNoBuffer.toString());
        wiv.loadImage(item.img, R.mipmap.find_nopic);
    }
}
