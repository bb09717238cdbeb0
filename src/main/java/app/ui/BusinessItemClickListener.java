/*
 * Opens the detail screen for a tapped business, passing its id and business_id as extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnoza.BusinessDetailAct;

class BusinessItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessFragment fragment;

    BusinessItemClickListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.activity, BusinessDetailAct.class);
        // position indexes fragment.items, the same list the adapter was last refreshed with.
        intent.putExtra("store_id", fragment.items.get(position).id);
        intent.putExtra("business_id", fragment.items.get(position).business_id);
        fragment.activity.startActivity(intent);
    }
}
