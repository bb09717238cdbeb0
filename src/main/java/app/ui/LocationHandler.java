/*
 * Runs the location UI steps on the handler's thread, driven by message codes. Code 0 shows the
 * in-progress text, 1 shows and saves a fix, and 2 stops locating and shows the settings dialog on
 * failure. A fix always ends in a stop, because case 1 posts 2.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import customdialog.SetPayPwDialog;

import app.common.AppUtil;

import org.kymjs.kjframe.utils.PreferenceHelper;

class LocationHandler extends Handler {
    final BusinessFragment fragment;

    LocationHandler(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Overrides dispatchMessage, so messages are handled here directly instead of through
     * handleMessage.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.addressText.setText("正在定位...");
                break;
            case 1:
                AMapLocation amapLocation = (AMapLocation) msg.obj;
                String addrStr = AppUtil.formatAddress(amapLocation);
                fragment.addressText.setText(addrStr);
                // The formatted text is saved even on failure, so initData later shows that text
                // until a new fix arrives.
                PreferenceHelper.write(fragment.getActivity(), "other", "address", AppUtil.formatAddress(amapLocation));
                // Coordinates are saved only when the formatted text is not the failure text, and
                // such a fix also closes any earlier error dialog.
                if (!addrStr.equals("定位失败")) {
                    if (fragment.errorDialog != null) {
                        fragment.errorDialog.dismiss();
                    }
                    PreferenceHelper.write(fragment.getActivity(), "other", "longitude", amapLocation.getLongitude() + "");
                    PreferenceHelper.write(fragment.getActivity(), "other", "latitude", amapLocation.getLatitude() + "");
                }
                fragment.handler.sendEmptyMessage(2);
                break;
            case 2:
                fragment.locationClient.stopLocation();
                // The failure test reads the label that case 1 has just set.
                if (fragment.addressText.getText().equals("定位失败")) {
                    fragment.errorDialog = new SetPayPwDialog(fragment.getActivity());
                    fragment.errorDialog.build();
                    fragment.errorDialog.showTwoButtons();
                    fragment.errorDialog.setTitleAndContent("定位服务未开启", "请在系统设置中开启定位服务");
                    fragment.errorDialog.show();
                }
                break;
        }

    }
}
