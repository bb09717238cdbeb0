/*
 * Applies a business zone picked from BusinessFragment's sub-zone list. It uses the zoneIndex and
 * businessZones left by CityZoneClickListener to set the filter, relabel the zone button and
 * reload from page 1.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import model.BusinessZone;
import model.CityZone;

/**
 * 处理商区列表框点击事件监听
 */
class BusinessZoneClickListener implements AdapterView.OnItemClickListener {

    final BusinessFragment fragment;

    BusinessZoneClickListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.page = 1;
        // Together, selectedSubZone and areaIndex let CityZoneClickListener re-highlight this
        // choice when the same area is opened again.
        fragment.selectedSubZone = position;
        //选中的城市
        fragment.areaIndex = fragment.zoneIndex;
        //获取商区Id
        fragment.zoneId = String.valueOf(fragment.businessZones.get(position).id);
        // An entry whose id is 0 labels the button with the browsed area's name. Any other id
        // shows the zone's own name.
        if (fragment.zoneId.equals("0"))
            fragment.zoneButton.setText(fragment.areas.get(fragment.zoneIndex).name);
        else fragment.zoneButton.setText(fragment.businessZones.get(position).name);
        if (fragment.filterPopup.isShowing()) fragment.filterPopup.dismiss();
        fragment.loadBusinessList();
    }
}
