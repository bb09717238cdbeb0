/*
 * Resets the three filter button icons when the filter popup closes. The selected button gets the
 * open-state checked icon and the other two get the unchecked icon. Each onClick case,
 * setListeners and resetFilters select one button and clear the others, so one branch applies.
 */
package app.ui;

import android.widget.PopupWindow;

import com.ixnoza.R;

class FilterDismissListener implements PopupWindow.OnDismissListener {
    final BusinessFragment fragment;

    FilterDismissListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {

        // Checked in a fixed order; if no button were selected, the icons would stay as they are.
        if (fragment.categoryButton.isSelected()) {
            fragment.setButtonIcon(fragment.categoryButton, R.mipmap.rbtn_business_checked_open);
            fragment.setButtonIcon(fragment.zoneButton, R.mipmap.rbtn_business_unchecked);
            fragment.setButtonIcon(fragment.discountButton, R.mipmap.rbtn_business_unchecked);
        } else if (fragment.zoneButton.isSelected()) {
            fragment.setButtonIcon(fragment.categoryButton, R.mipmap.rbtn_business_unchecked);
            fragment.setButtonIcon(fragment.zoneButton, R.mipmap.rbtn_business_checked_open);
            fragment.setButtonIcon(fragment.discountButton, R.mipmap.rbtn_business_unchecked);
        } else if (fragment.discountButton.isSelected()) {
            fragment.setButtonIcon(fragment.categoryButton, R.mipmap.rbtn_business_unchecked);
            fragment.setButtonIcon(fragment.zoneButton, R.mipmap.rbtn_business_unchecked);
            fragment.setButtonIcon(fragment.discountButton, R.mipmap.rbtn_business_checked_open);
        }
    }
}
