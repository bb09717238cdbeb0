/*
 * Opens the detail screen for a tapped bill, passing its order_sn and oper_type, except when its
 * oper_type is "5". Rows are looked up by position in the fragment's bills list, which is the list
 * the adapter displays.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.personal.BillDetailAct;

import model.BillItem;

class BillItemClickListener implements AdapterView.OnItemClickListener {
    final BillFragment host;
    BillItemClickListener(BillFragment billFragment) {
        host = billFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!host.bills.get(position).oper_type.equals("5")) {// 类型为5的账单不打开详情
            Intent detail = new Intent(host.activity, BillDetailAct.class);
            detail.putExtra("order_sn", host.bills.get(position).order_sn);
            detail.putExtra("oper_type", host.bills.get(position).oper_type);
            host.activity.startActivity(detail);
        }
    }
}
