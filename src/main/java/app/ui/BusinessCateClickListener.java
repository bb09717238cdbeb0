/*
 * Applies a discount category picked from BusinessFragment's filter popup. It records the choice,
 * relabels the discount button, closes the popup and reloads the business list from page 1.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import model.BusinessCate;

/**
 * 商家类型选择
 */
class BusinessCateClickListener implements AdapterView.OnItemClickListener {

    final BusinessFragment fragment;
    /**
     * This is a raw list whose elements must be BusinessCate, because onItemClick casts the item
     * at the clicked position.
     */
    final List categories;

    BusinessCateClickListener(BusinessFragment fragment, List list) {
        this.fragment = fragment;
        this.categories = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only positions 0 and 1 touch the location bar and coordinates ("0" hides the
        // panel, "1" shows it). Other positions leave both as they were.
        switch (position) {
            case 0:
                if (fragment.locateLayout.getVisibility() == View.VISIBLE)
                    fragment.locateLayout.setVisibility(View.GONE);
                fragment.coordinates = "0";
                break;
            case 1:
                if (fragment.locateLayout.getVisibility() == View.GONE)
                    fragment.locateLayout.setVisibility(View.VISIBLE);
                fragment.coordinates = "1";
                break;
            default:
                break;
        }
        // Any new filter restarts paging at 1, so loadBusinessList fetches the first page of the
        // new results.
        fragment.page = 1;
        fragment.selectedDiscount = position;
        fragment.discountButton.setText(((BusinessCate) categories.get(position)).title);
        // The popup is dismissed only while it is still showing.
        if (fragment.filterPopup.isShowing()) fragment.filterPopup.dismiss();
        fragment.loadBusinessList();
    }
}
