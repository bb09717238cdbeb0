/*
 * Stores the tapped city as the chosen location and returns to MainActivity: the city's id and
 * title go into the "other" preferences, two app-wide flags are raised, and is_located is set
 * true, which SplashActivity reads on the next launch.
 */
package com.ixnoza;

import android.view.View;
import android.widget.AdapterView;

import org.kymjs.kjframe.utils.PreferenceHelper;

class CityChoiceListener implements AdapterView.OnItemClickListener {

	final AddLocationActivity addLocationActivity;

	CityChoiceListener(AddLocationActivity addLocationactivity) {
		this.addLocationActivity = addLocationactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes cities directly, so the list must show exactly those entries in order.
		PreferenceHelper.write(addLocationActivity.aty, "other", "city_id",
				addLocationActivity.cities.get(position).id);
		IxnoZaApp.flags.put("isChoosed", true);

		PreferenceHelper.write(addLocationActivity.aty, "other", "city_name",
				addLocationActivity.cities.get(position).title);
		IxnoZaApp.flags.put("isChanged", true);

		PreferenceHelper.write(addLocationActivity.aty, "other",
				"is_located", true);

		addLocationActivity.skipActivity(addLocationActivity.aty,
				MainActivity.class);

	}

}
