/*
 * Opens CpDetailAct for a business tapped in HomeFragment's list.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnoza.CpDetailAct;

import model.UserBusiness;

class BusinessClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment fragment;

    BusinessClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到详情
        Intent intent = new Intent(fragment.activity, CpDetailAct.class);
        // The click position indexes fragment.businesses directly, which matches the adapter
        // because its count is that list's size. The position itself is also passed along as an
        // extra.
        intent.putExtra("store_id", fragment.businesses.get(position).store_id);
        intent.putExtra("business_id", fragment.businesses.get(position).business_id);
        intent.putExtra("position", position);
        fragment.activity.startActivity(intent);
    }
}
