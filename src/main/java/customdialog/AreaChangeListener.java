/*
 * When the watched wheel moves to index newValue, refills the AreasWheel's city wheel with
 * cityItems[newValue], reattaches the adapter and selects the first city.
 */
package customdialog;

import wheelview.OnWheelChangedListener;
import wheelview.WheelView;

class AreaChangeListener implements OnWheelChangedListener {

	final AreasWheel wheel;

	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		wheel.cityAdapter.setItems(wheel.cityItems[newValue]);
		wheel.cityWheel.setAdapter(wheel.cityAdapter);
		wheel.cityWheel.setCurrentItem(0);
	}

	AreaChangeListener(AreasWheel view) {
		wheel = view;
	}
}
