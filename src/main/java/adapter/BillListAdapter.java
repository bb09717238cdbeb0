/*
 * Binds each BillItem to a bill row, choosing the title, the type icon and the sign and color of
 * the amount from oper_type. Codes 1, 3 and 5 show a plus amount in black, and code 2 shows a
 * minus amount in green. Codes 1 and 3 also set an icon and use business_name, while codes 2 and 5
 * clear the icon and use name.
 */
package adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;

import java.text.DecimalFormat;
import java.util.List;

import model.BillItem;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class BillListAdapter extends KJAdapter {

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        BillItem com = (BillItem) item;
        bindItem(holder, com, isScrolling);
    }

    public BillListAdapter(AbsListView view, List<BillItem> mDatas) {
        super(view, mDatas, R.layout.item_bill_list);
    }

    public void bindItem(AdapterHolder holder, BillItem item, boolean isScrolling) {

        // Amounts are parsed as double and printed with exactly two decimals, so money "12.5"
        // becomes "+12.50", and "3" becomes "-3.00" for type 2.
        DecimalFormat df = new DecimalFormat("0.00");

        if (item.oper_type.equals("3")) {
            holder.setText(R.id.tv_billname, item.business_name);
            ((ImageView) holder.getView(R.id.iv_bill_type)).setImageResource(R.mipmap.icon_bill_return);
        } else if (item.oper_type.equals("2")) {
            holder.setText(R.id.tv_billname, item.name);
            ((ImageView) holder.getView(R.id.iv_bill_type)).setImageDrawable(null);
        } else if (item.oper_type.equals("5")) {
            // Type 5 adds a fixed text suffix after the name.
            holder.setText(R.id.tv_billname, item.name + "-买单随机立加");
            ((ImageView) holder.getView(R.id.iv_bill_type)).setImageDrawable(null);
        } else if (item.oper_type.equals("1")) {
            holder.setText(R.id.tv_billname, item.business_name);
            ((ImageView) holder.getView(R.id.iv_bill_type)).setImageResource(R.mipmap.icon_bill_recharge);
        }
        // Only codes 1, 2, 3 and 5 set the title, icon and amount, while the pay time is set for
        // every row.
        holder.setText(R.id.tv_paytime, item.pay_time);
        TextView paymoney = (TextView) holder.getView(R.id.tv_paymoney);
        if (item.oper_type.equals("1")) {
            // The color is read through the application instance's resources, not through the
            // row's context.
            paymoney.setTextColor(IxnoZaApp.instance.getResources().getColor(R.color.bill_black));
            paymoney.setText("+" + df.format(Double.parseDouble(item.money)));
        } else if (item.oper_type.equals("2")) {
            paymoney.setTextColor(IxnoZaApp.instance.getResources().getColor(R.color.bill_green));
            paymoney.setText("-" + df.format(Double.parseDouble(item.money)));
        } else if (item.oper_type.equals("3")) {
            paymoney.setTextColor(IxnoZaApp.instance.getResources().getColor(R.color.bill_black));
            paymoney.setText("+" + df.format(Double.parseDouble(item.money)));
        } else if (item.oper_type.equals("5")) {
            paymoney.setTextColor(IxnoZaApp.instance.getResources().getColor(R.color.bill_black));
            paymoney.setText("+" + df.format(Double.parseDouble(item.money)));
        }
    }

}
