/*
 * Handles a tap on an area in BusinessFragment's two-level zone filter: it highlights the area and
 * fills the sub-zone list with that area's business zones. An area with no zones is applied as the
 * filter at once and reloads the business list. Otherwise the popup stays open so
 * BusinessZoneClickListener can take the zone pick.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import model.CityZone;

/**
 * 处理城市区域列表框点击事件监听
 */
class CityZoneClickListener implements AdapterView.OnItemClickListener {

    final BusinessFragment fragment;

    CityZoneClickListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //记录点击城市区域的索引值
        fragment.zoneIndex = position;
        //得到城市区域id
        fragment.areaId = String.valueOf(fragment.areas.get(position).id);
        //得到城市所包含的商圈列表
        fragment.businessZones = fragment.areas.get(position).zone;
        fragment.zoneAdapter.setSelectedIndex(fragment.zoneIndex);
        fragment.zoneAdapter.refresh();//通知列表改变
        //如果所在城市的商圈列表为空，或者 该城市没有商圈
        if (fragment.businessZones == null || fragment.businessZones.size() == 0) {
            fragment.page = 1;
            fragment.selectedSubZone = -1;//记录的子类索引
            // With no zones to choose from, zoneId "0" stands for the whole area, and the button
            // shows the area's name.
            fragment.zoneId = "0";
            fragment.zoneButton.setText(fragment.areas.get(position).name);
            if (fragment.filterPopup.isShowing()) fragment.filterPopup.dismiss();
            fragment.loadBusinessList();
            fragment.subZoneAdapter.setSelectedIndex(fragment.selectedSubZone);
        } else {
            // The earlier sub-zone highlight is kept only while browsing the area it belongs to.
            // With areaIndex 2 and selectedSubZone 3, reopening area 2 highlights item 3, while
            // area 4 shows none.
            if (fragment.zoneIndex == fragment.areaIndex)
                fragment.subZoneAdapter.setSelectedIndex(fragment.selectedSubZone);
            else fragment.subZoneAdapter.setSelectedIndex(-1);
        }
        // This runs in both branches, so the sub-zone list can be set to a null or empty list.
        fragment.subZoneAdapter.setItems(fragment.businessZones);
        fragment.subZoneAdapter.refresh();
    }
}
