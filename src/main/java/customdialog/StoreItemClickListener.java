/*
 * Handles a tap on a store row. It closes the list dialog, then opens OrderPayAct for a logged-in
 * user or LoginBuyAct otherwise. Both paths pass the tapped store's id and the dialog's
 * businessId, and the login path also passes the store name. position indexes owner.items, the
 * same list the adapter shows.
 */
package customdialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.common.UserState;

import com.ixnoza.LoginBuyAct;
import com.ixnoza.OrderPayAct;

import model.StoreItem;

class StoreItemClickListener implements AdapterView.OnItemClickListener {

    final StoreListDialog owner;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.dismiss();
        Intent intent = new Intent();
        if(UserState.isLoggedIn(owner.context)){
            intent.setClass(owner.context, OrderPayAct.class);
            intent.putExtra("store_id",owner.items.get(position).id);
            intent.putExtra("business_id",owner.businessId);
            owner.context.startActivity(intent);
        }else{
            intent.setClass(owner.context, LoginBuyAct.class);
            intent.putExtra("store_id",owner.items.get(position).id);
            intent.putExtra("business_id",owner.businessId);
            // Concatenating with "" always yields a String extra.
            intent.putExtra("store_name",""+owner.items.get(position).name);
            owner.context.startActivity(intent);
        }
    }

    StoreItemClickListener(StoreListDialog owner) {
        this.owner = owner;
    }
}
