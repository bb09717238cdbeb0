/*
 * Lets the user confirm a city from the device location or pick one from a server-provided list.
 * initData wires the city adapter, sets up a high-accuracy AMap location client that reports to
 * this activity, and posts the city-list request. onResume starts location updates and onPause
 * stops them; each fix is handed to a handler as a message. Tapping the address text matches it
 * against the loaded cities. On a match it stores the choice and moves to MainActivity; otherwise
 * it opens OpenCityAct with the address.
 */
package com.ixnoza;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.CityListAdapter;

import app.common.AppConfig;

import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.CityItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class AddLocationActivity extends BaseFragActivity implements AMapLocationListener {
	@BindView(id = R.id.lv_open)
	private ListView cityListView;
	@BindView(id = R.id.tv_addr, click = true)
	TextView addressView;
	@BindView(id = R.id.lin_back, click = true)
	private LinearLayout backLayout;
	AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private LocationSource.OnLocationChangedListener locationListener;
	CityListAdapter cityAdapter;
	Handler handler = new LocationHandler(this);
	/**
	 * The same list instance is given to the adapter and searched in widgetClick. It must be
	 * changed in place, not replaced, for both to stay in step.
	 */
	List<CityItem> cities = new ArrayList<CityItem>();

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_add_location);
	}

	@Override
	public void initData() {
		super.initData();
		cityAdapter = new CityListAdapter(cityListView, cities);
		cityListView.setAdapter(cityAdapter);

		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);

		// The option is configured before setLocationOption, so the client receives these
		// settings.
		configureLocationOption();

		locationClient.setLocationOption(locationOption);

		loadCityList();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		cityListView.setOnItemClickListener(new CityChoiceListener(this));

	}

	private void configureLocationOption() {
		locationOption.setNeedAddress(true);
		locationOption.setGpsFirst(true);
		// Asks for a fix every 1000 milliseconds, with the address included and GPS tried first.
		locationOption.setInterval(1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		locationClient.startLocation();
		// Message 0 is sent on every resume, apart from the location fixes, which arrive as
		// message 1.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here keeps the one-second updates from running while the screen is not in
		// front.
		locationClient.stopLocation();
	}

	private void loadCityList() {
		HashMap<String, String> map = new HashMap<>();
		// The request carries an empty parameter map and is answered through CityListCallback.
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.CITY_LIST_PATH), new CityListCallback(this), map);
	}

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.tv_addr:
			Intent intent = new Intent();
			for (CityItem city : cities) {
				// The first city in list order whose title appears anywhere in the address text
				// wins. For example, the text "Hangzhou, West Lake District" matches a city titled
				// "Hangzhou". With no match, including while the list is still empty, the loop
				// falls through to OpenCityAct.
				if (addressView.getText().toString().contains(city.title)) {
					intent.setClass(aty, MainActivity.class);
					// On a match, the city id, city name and is_located are written to the "other"
					// preference file, and the isChoosed and isChanged flags are set. The return
					// then skips the OpenCityAct fallback.
					PreferenceHelper.write(aty, "other", "city_id", city.id);
					IxnoZaApp.flags.put("isChoosed", true);
					PreferenceHelper.write(aty, "other", "city_name", city.title);
					IxnoZaApp.flags.put("isChanged", true);
					PreferenceHelper.write(aty, "other", "is_located", true);
					skipActivity(aty, intent);
					return;
				}
			}
			intent.setClass(aty, OpenCityAct.class);
			intent.putExtra("city_name", addressView.getText().toString());
			showActivity(aty, intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Null fixes are dropped. Otherwise the location travels as message.obj with what set to
		// 1.
		if (amapLocation != null) {
			Message message = handler.obtainMessage();
			message.obj = amapLocation;
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check lets this run safely once; the field is cleared after the client is
		// destroyed.
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
		}
	}

}
